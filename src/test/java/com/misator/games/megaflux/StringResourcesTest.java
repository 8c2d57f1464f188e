/*
 * Checks, under Robolectric, that every public constant of StringResources holds the id Android
 * gives the string of the same name, so lookups by field name and by id agree both ways.
 */
package com.misator.games.megaflux;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringResourcesTest {

    /** The reflection lookups by name rest on each StringResources id naming the string of that name. */
    @Test
    public void everyStringResourceIdResolvesToTheStringOfItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field[] fields = StringResources.class.getFields();
        // The count pins the field set: adding or removing a string changes it, and this number
        // must change with it.
        assertEquals(487, fields.length);
        for (Field field : fields) {
            int id = field.getInt(null);
            assertEquals(field.getName(), context.getResources().getResourceEntryName(id));
            assertEquals(field.getName(), id, context.getResources().getIdentifier(field.getName(), "string", context.getPackageName()));
        }
    }
}
