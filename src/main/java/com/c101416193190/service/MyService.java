/*
 * Android service that keeps one ServiceHandler per type number in a static map. Binding and
 * starting both read the "type_value" extra, ask ServiceFactory for a handler, cache it, then call
 * init and start on it in that order. Starting also records the type in the "mService"
 * preferences. onBind returns a real binder only for a DownloadService handler, and onDestroy
 * stops each cached handler.
 */
package com.c101416193190.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.c101416193190.download.DownloadService;
import com.c101416193190.ui.MyApplication;

import java.util.HashMap;
import java.util.Iterator;

public class MyService extends Service {
  //服务提供者缓存
  private static HashMap services = new HashMap();
  //当前的服务提供者
  private ServiceHandler currentService;
  
  private SharedPreferences prefs;
  
  public MyService() {
    currentService = null;
    prefs = null;
  }
  
  public IBinder onBind(Intent intent) {
    int type = intent.getIntExtra("type_value", -1);
    // For any type other than 3, ServiceFactory returns the last handler it made, which is null
    // before any type 3 request, and init then throws.
    currentService = ServiceFactory.create(type, this);
    // A later handler for the same type replaces the cached one, and the replaced one is stopped.
    stopReplaced(services.put(type, currentService), currentService);
    currentService.init();
    currentService.start();
    if (currentService instanceof DownloadService) {
      return currentService.getBinder();
    }

    return ServiceHandler.emptyBinder;
  }

  /**
   * The identity check matters because ServiceFactory can return the same instance on a repeated
   * call, and that handler must keep running.
   */
  private static void stopReplaced(Object replaced, ServiceHandler serviceHandler) {
    if (replaced != null && replaced != serviceHandler) {
      ((ServiceHandler) replaced).stop();
    }
  }

  public void onCreate() {
    super.onCreate();
    prefs = getSharedPreferences("mService", MODE_PRIVATE);
  }

  public void onDestroy() {
    super.onDestroy();
    // With nothing cached, a new DownloadService is created only so that stop can be called on it.
    if(services.isEmpty()) {
      currentService = new DownloadService(MyApplication.getAppContext());
      currentService.stop();
    } else {
      for(Iterator iterator = services.values().iterator(); iterator.hasNext();) {
        ((ServiceHandler)iterator.next()).stop();
      }
    }
  }

  public void onStart(Intent intent, int i) {
    super.onStart(intent, i);
    // Android may pass a null intent when it restarts the service, and then nothing is recorded or
    // started.
    if(intent != null) {
      int type = intent.getIntExtra("type_value", -1);
      SharedPreferences.Editor editor = prefs.edit();
      String key = String.valueOf(type);
      // The type is stored under its own decimal string, e.g. 3 under key "3"; ServiceBinder reads
      // that key to decide whether to bind.
      editor.putInt(key, type).commit();
      currentService = ServiceFactory.create(type, this);
      stopReplaced(services.put(type, currentService), currentService);
      currentService.init();
      currentService.start();
    }
  }
}
