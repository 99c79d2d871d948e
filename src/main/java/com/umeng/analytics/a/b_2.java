/*
 * Subclass of a_2. Its a() rebuilds g from field c under lock h, and a(boolean) stores its flag in
 * the static i of com.umeng.analytics.a_2.
 */
package com.umeng.analytics.a;

import android.text.TextUtils;

public class b_2 extends a_2
{
    private Object h = new Object();
    private e g;

    public b_2(String name, String value)
    {
        super(name, value);
    }

    @Override
    protected void a()
    {
        // A null or empty c leaves g unchanged.
        if(!TextUtils.isEmpty(c))
        {
            synchronized(h)
            {
                g = null;
                g = new e(false, c);
            }
        }
    }

    @Override
    public void a(boolean enabled)
    {
        com.umeng.analytics.a_2.i = enabled;
    }

}
