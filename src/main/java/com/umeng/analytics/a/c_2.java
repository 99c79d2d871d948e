/*
 * Same shape as b_2, except that a() builds e with true and a(boolean) stores its flag in the
 * static j of com.umeng.analytics.a_2.
 */
package com.umeng.analytics.a;

import android.text.TextUtils;

public class c_2 extends a_2
{
    private Object h = new Object();
    private e g;

    public c_2(String name, String value)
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
                g = new e(true, c);
            }
        }
	}

    @Override
    public void a(boolean enabled)
    {
        com.umeng.analytics.a_2.j = enabled;
    }
}
