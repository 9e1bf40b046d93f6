/*
 * For seven resource types, takes each library R field that the app's R class also declares and
 * checks that its id resolves to a resource of the same type and name. Fields the app lacks are
 * skipped.
 */
package com.alrinor.library;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's hand-written ids must find the app's resources of the same name and type.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryResourceIdsTest {

	@Test
	public void libraryIdsResolveToTheirNames() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (String type : new String[] {"anim", "color", "drawable", "id", "layout", "string", "style"}) {
			Class<?> app = Class.forName("com.telrono.foorpriny.e.R$" + type);
			for (Field f : Class.forName("com.alrinor.library.R$" + type).getFields()) {
				try {
					app.getField(f.getName());
				} catch (NoSuchFieldException e) {
					continue;
				}
				int id = f.getInt(null);
				// Entry names such as those of styles may contain dots, so dots become underscores
				// before the comparison with the field name.
				assertEquals(f.getName(), type + "/" + f.getName(),
						res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
			}
		}
	}
}
