/*
 * ServiceFactory.create makes a new DownloadService each time for type 3. Other types, even -1,
 * return the last handler made. Binding MyService with type_value 3 gives the download service's
 * binder.
 */
package com.c101416193190.service;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.c101416193190.AppTestBase;
import com.c101416193190.download.DownloadService;
import com.c101416193190.download.IDownloadService;
import com.c101416193190.download.IDownloadServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServiceTypesTest extends AppTestBase {

	@Test
	public void onlyTypeThreeMakesADownloadServiceOtherTypesKeepTheLast() {
		Context context = RuntimeEnvironment.getApplication();
		ServiceHandler first = ServiceFactory.create(3, context);
		ServiceHandler second = ServiceFactory.create(3, context);
		assertTrue(first instanceof DownloadService);
		assertNotSame(first, second);
		// Types 1 and -1 return the second handler, the most recently created.
		assertSame(second, ServiceFactory.create(1, context));
		assertSame(second, ServiceFactory.create(-1, context));
	}

	@Test
	public void bindingTypeThreeGivesTheDownloadServiceBinder() {
		Intent intent = new Intent().putExtra("type_value", 3);
		// Robolectric builds the service with the intent and runs onCreate before onBind is
		// called.
		MyService service = Robolectric.buildService(MyService.class, intent).create().get();
		IDownloadService download = IDownloadServiceStub.asInterface(service.onBind(intent));
		// The binder hands back the same object that asInterface returned, under this descriptor,
		// so asInterface gave the local object and not a proxy.
		assertSame(download, download.asBinder().queryLocalInterface("com.c101416193190.download.IDownloadService"));
	}
}
