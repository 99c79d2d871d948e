package com.evdevan.xunsmart.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.lanvirel.service.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The code's fixed-number id classes must name the resource that the build gives each number. */
@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {

    @Test
    public void everyConstantOfAnExistingResourceHasItsId() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Class<?>[] tables = {DrawableRes.class, IdRes.class, StringRes.class,
                com.lanvirel.service.AnimRes.class, com.lanvirel.service.DimenRes.class,
                com.lanvirel.service.DrawableIds.class, LayoutIds.class,
                com.lanvirel.service.StringResources.class, com.lanvirel.service.StyleResources.class,
                com.lanvirel.service.ViewIds.class, com.dravaren.vtbrsdk.R.raw.class,
                com.dravaren.vtbrsdk.R.xml.class, com.dravaren.vtbrsdk.R.string.class};
        int checked = 0;
        for (Class<?> table : tables) {
            for (Field field : table.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                int value = field.getInt(null);
                try {
                    assertEquals(table.getName() + "." + field.getName(), field.getName(),
                            res.getResourceEntryName(value));
                    checked++;
                } catch (Resources.NotFoundException unused) {
                    // no resource holds this number: the name must not exist under another one
                    assertEquals(field.getName(), 0, res.getIdentifier(field.getName(),
                            typeOf(table), "com.evdevan.xunsmart"));
                }
            }
        }
        assertTrue(checked > 100);
    }

    private static String typeOf(Class<?> table) {
        String name = table.getSimpleName().toLowerCase();
        for (String type : new String[] {"anim", "dimen", "drawable", "layout", "raw", "style", "xml"}) {
            if (name.startsWith(type)) {
                return type;
            }
        }
        return name.startsWith("string") ? "string" : "id";
    }
}
