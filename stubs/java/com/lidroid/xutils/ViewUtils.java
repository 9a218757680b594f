// Stand-in for xUtils' view injection (com.lidroid.xutils.ViewUtils): @ViewInject fields, @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : activity.findViewById(vi.value());
				if (v != null) {
					f.setAccessible(true);
					try {
						f.set(activity, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = activity.findViewById(id);
					if (v != null) v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								if (m.getParameterTypes().length == 0) m.invoke(activity);
								else m.invoke(activity, view);
							} catch (InvocationTargetException e) {
								if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
								throw new RuntimeException(e.getCause());
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
