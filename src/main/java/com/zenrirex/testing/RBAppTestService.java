/*
 * Runs a started service that sets up crash reporting for test builds and lets testers ask for
 * diagnostic reports. A start intent with action code 1 installs a CrashReporter that wraps the
 * previous default handler, and it posts an ongoing foreground notification. Tapping that
 * notification restarts the service with action code 2, which sends a report. generateReport picks
 * a context and hands the registered contexts to a DiagnosticReportTask. The static instance,
 * running flag and reportContexts list are shared by every caller, and unregistering the last
 * context stops the service. showNotification relies on onCreate having run first, because it uses
 * the notification manager and channel created there.
 */
package com.zenrirex.testing;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.zenrirex.rblibv2.ColorRes;
import com.zenrirex.rblibv2.DrawableRes;
import com.zenrirex.util.Logger;

import java.util.ArrayList;

public class RBAppTestService extends Service {
	public final static String[] recipients = {"qa-reports@mail.example"};
		
	public static boolean running = false;
	/**
	 * Points at the live service between onCreate and onDestroy; unregisterContext also clears it
	 * early when it stops the service.
	 */
	private static RBAppTestService 	instance	= null;
	private NotificationManager 		notificationManager;
	/**
	 * Guards case 1 so repeated start intents do not wrap the handler again, which would chain one
	 * CrashReporter inside another.
	 */
	private boolean exceptionHandlerInstalled;
	/**
	 * Becomes true after the first startForeground call, so later notifications only update it and
	 * onDestroy knows to leave the foreground state.
	 */
	private boolean foreground;
	/**
	 * Holds the contexts passed to each report; ArrayList keeps duplicates, so a context
	 * registered twice must be unregistered twice before the list is empty.
	 */
	private static ArrayList<Context> reportContexts = new ArrayList<Context>();
	public static RBAppTestService getInstance(){
		return instance;
	}
	private boolean destroyed;
	public static void registerContext(Context context){
		reportContexts.add(context);
	}
	public static void unregisterContext(Context context){
		reportContexts.remove(context);
		// When the last context is removed, the service stops and instance is cleared at once, so
		// a report started before onDestroy runs no longer uses this service.
		if(reportContexts.size() == 0){
			RBAppTestService service = getInstance();
			if(service != null){
				service.stopSelf();
				instance = null;
			}
		}
	}
	@Override
	public void onCreate() {
		Logger.log("RBAppTestService", "onCreate");
		instance = this;
		destroyed = false;
		running = true;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// The "testing" id must match the channel id given to the builder in showNotification,
			// or the notification cannot be posted on API 26 and above.
			notificationManager.createNotificationChannel(new NotificationChannel("testing", "Testing", NotificationManager.IMPORTANCE_LOW));
		}
	}
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			// A missing extra gives -1, which matches no case, so such starts do nothing.
			int actionCode = intent.getIntExtra("EXTRA_ACTION_CODE", -1);
			switch(actionCode){
			case 1:
				// Install the crash handler and show the testing notification once
				if(!exceptionHandlerInstalled){
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					// CrashReporter calls the saved handler after reporting, so the platform's
					// usual crash handling still follows.
					Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this,defaultHandler));
					showNotification(false);
					exceptionHandlerInstalled = true;
				}
				break;
			case 2:
				// Report requested from the notification
				sendReport(false);
				break;
			}
		}
		// START_STICKY lets the system recreate the service after it is killed and call this with
		// a null intent, which the null check above ignores.
		return START_STICKY; 
	}
	static void sendReport(boolean fromCrash){
		generateReport(null, fromCrash,RBAppTestService.recipients);
	}
	/**
	 * Chooses the context for the toast and the task in this order: the service instance, then the
	 * given context, then the first registered context. With none of these it logs and returns
	 * without a report. For example, with no service, context C given and nothing registered, ctxs
	 * becomes [C] and C is used.
	 */
	public static void generateReport(Context context,boolean fromCrash, final String[] recipients){
		Context resolvedContext = null;
		RBAppTestService instance = RBAppTestService.getInstance();
		ArrayList<Context> ctxs = new ArrayList<Context>();
		ctxs.addAll(reportContexts);
		if(reportContexts.size() == 0 && context != null){
			ctxs.add(context);
		}
		if(instance != null){
			// Switches the notification to its "please wait" text, which carries no tap action, so
			// no second report can be started from it meanwhile.
			instance.showNotification(true);
			resolvedContext = instance;
		}else if(context != null){
			resolvedContext = context;
		}else if(ctxs.size() > 0){
			Logger.log("No Context or Instance, falling back to reportContexts");
			resolvedContext = ctxs.get(0);
		}else{
			Logger.error("No context for report");
			return;
		}
		// A failed toast is ignored so the report still starts, for example when called during a
		// crash on a thread without a Looper, where Toast.makeText throws.
		try{
			Toast.makeText(resolvedContext,"Generating report, please wait...",Toast.LENGTH_LONG).show();
		}catch(Exception ex){
		}
		new DiagnosticReportTask(fromCrash,resolvedContext,ctxs,recipients).executeTask(new Void[]{null});
	}
	@Override
	public void onDestroy() {
		Logger.log("RBAppTestService", "DESTORY");
		destroyed = true;
		// Clears instance only if it still points here, so a newer instance stays reachable.
		if(instance == this){
			instance = null;
		}
		if(foreground){
			foreground = false;
			stopForeground(true);
			notificationManager.cancel(818);
		}
		running = false;
	}
	@Override
	public IBinder onBind(Intent intent) {
	  return null;
	}

	/**
	 * Builds the title and text from the package info and leaves them empty if the lookup throws.
	 * For example, versionCode 42 and versionName "1.3" give "v42(1.3) - Click to report issue".
	 */
	void showNotification(boolean working){
		String versionCode = "", versionName = "";
		CharSequence  appName = "";
		int iconRes = DrawableRes.rb_logo_white;
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pinfo;
			pinfo = pm.getPackageInfo(this.getPackageName(), 0);
			versionCode				= Integer.toString(pinfo.versionCode);
			versionName				= pinfo.versionName;
			appName					= pinfo.applicationInfo.loadLabel(pm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String conTitle = "Testing " + appName;
		String version = versionCode + "(" + versionName + ")";
		String versionPrefix =  "v" + version  + " - ";
		String conText = versionPrefix + "Click to report issue";
		if(working){
			conText = versionPrefix + "Generating report, please wait...";
		}
		Notification notification;
		NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this, "testing");
		if(!working){
			Intent reportIntent = new Intent(this.getBaseContext(), RBAppTestService.class);
			reportIntent.putExtra("EXTRA_ACTION_CODE", 2);
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one, which carries
			// action code 2; FLAG_IMMUTABLE stops its extras from being changed.
			PendingIntent pi = PendingIntent.getService(this,0,reportIntent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notBuilder.setContentIntent(pi);
		}
		notBuilder.setContentTitle(conTitle);
		notBuilder.setContentText(conText);
		notBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(conText));
		notBuilder.setSmallIcon(iconRes);
		notBuilder.setColor(ContextCompat.getColor(this, ColorRes.zenrirex_orange));
		notBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
		notBuilder.setCategory(NotificationCompat.CATEGORY_STATUS);
		notBuilder.setWhen(0);
		// Ongoing and not auto-cancelled, so it cannot be swiped away and stays until onDestroy
		// cancels it.
		notBuilder.setOngoing(true);
		notBuilder.setAutoCancel(false);
		notification = notBuilder.getNotification();
		// The first call makes the service foreground; later calls only repost under the same id
		// 818, which replaces the shown notification.
		if(!foreground){
			startForeground(818,notification);
			foreground = true;
		}
		notificationManager.notify(818, notification);
			
	}
	static String getNetworkTypeName(Context context){
		String name = "none";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(cm != null && ni != null && ni.isConnected()){
			name = ni.getTypeName();
		}
		return name;
	}
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	static long  getTotalSpaceMb(String path){
        long blocks,blockSize;
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            StatFs stats        = new StatFs(path);
            blocks              = stats.getBlockCountLong();
            blockSize           = stats.getBlockSizeLong();
        }else{
            StatFs stats     	= new StatFs(path);
            blocks              = stats.getBlockCount();
            blockSize           = stats.getBlockSize();
        }
		return (blocks * blockSize / 1048576);
	}
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	static long getAvailableSpaceMb(String path){
        long blocks,blockSize;
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            StatFs stats        = new StatFs(path);
            blocks              = stats.getAvailableBlocksLong();
            blockSize           = stats.getBlockSizeLong();
        }else{
            StatFs stats     	= new StatFs(path);
            blocks              = stats.getAvailableBlocks();
            blockSize           = stats.getBlockSize();
        }
		return (blocks * blockSize / 1048576);
	}
	
}
