package com.prinerix;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host fix for Robolectric: AppCompat 23.2.1 wraps every activity's resources in TintResources,
 * whose drawable class lookups go to the JVM's system class loader. On a phone that loader holds
 * the framework; here it holds android-all uninstrumented, so framework drawables named by class
 * (the Material spinners of every ProgressBar) fail to load. This points the lookups at the
 * app's own class loader, as the phone's would.
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {
	@RealObject
	private Resources realResources;

	@Implementation
	protected void __constructor__(Context context, Resources resources) {
		Shadow.invokeConstructor((Class) realResources.getClass(),
				realResources, ClassParameter.from(Context.class, context),
				ClassParameter.from(Resources.class, resources));
		ReflectionHelpers.setField(Resources.class, realResources, "mClassLoader", context.getClassLoader());
	}
}
