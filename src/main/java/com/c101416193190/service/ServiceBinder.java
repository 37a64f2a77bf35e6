/*
 * Lazily created singleton that binds MyService with type 3. It skips the bind when the "mService"
 * preferences already hold 3 under key "3". Each getInstance call checks whether MyService is
 * among the running services and, if not, clears those preferences, so a record left by a stopped
 * service does not block the next bind.
 */
package com.c101416193190.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import java.util.List;

public final class ServiceBinder {
  
  private static ServiceBinder instance;
  //文件
  private static SharedPreferences prefs;
  //服务链接
  private ServiceConnection connection;
  
  private ServiceBinder(Context context) {
    connection = null;
    // prefs is static but set only here, so the context from the first getInstance call decides
    // which preferences object is used.
    prefs = context.getSharedPreferences("mService", Context.MODE_PRIVATE);
  }

  public static ServiceBinder getInstance(Context context) {
    if(instance == null) {
      instance = new ServiceBinder(context);
    }
    String className = MyService.class.getName();
    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    List runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
    int index = 0;
    boolean isRun = false;
    // The scan stops at the first running service whose class name matches MyService.
    while ((!isRun) && (index < runningServices.size())) {
       isRun = ((ActivityManager.RunningServiceInfo)runningServices.get(index)).service.getClassName().equals(className);
       index++;
    }
    if(!isRun) {
      prefs.edit().clear().commit();
    }
    return instance;
  }

  /**
   * The caller's intent is changed in place, getting the target class and the type extra, before
   * it is bound.
   */
  public final void bindService(Intent intent, Context context, Class clazz, ServiceConnection serviceConnection) {
    int type = 3;
    String s = String.valueOf(type);
    if(prefs.getInt(s, -1) != type) {
      connection = serviceConnection;
      intent.setClass(context, clazz);
      intent.putExtra("type_value", type);
      context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }
}
