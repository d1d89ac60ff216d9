/*
 * Gets a device location and hands it to a caller-supplied callback. It uses the Baidu location
 * SDK when the best enabled provider is the network one, and the platform GPS provider otherwise.
 * Construction does all the setup: handler, a 90 second timeout, provider choice and both
 * listeners. Executing the task only posts a start message, so the source is started on the
 * handler's thread. Every fix, from either listener or the last known location, becomes GpsData
 * and passes through the same handler, which calls gpsSuccess or gpsTimeOut.
 */
package com.zalverel.app.module.main.task;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalverel.app.FansbookApp;
import com.zalverel.app.framework.utils.LogUtil;

/**
 * 自定义定位类，网络定位时启用百度地图SDK，否则使用GPS定位
 */
public class GpsTask extends AsyncTask<Object, Object, Object>{
	private static final String TAG = GpsTask.class.getSimpleName();
	private static final int GPS_SUCCESS = 0;
	private static final int GPS_TIME_OUT = 1;
	private static final int GPS_BACKGROUND = 2;
	/**
	 * 90 * 1000 = 90000 ms before GPS_TIME_OUT is delivered, counted from construction, not from
	 * execute.
	 */
	private static final long TIME_DURATION = 1000 * 90;
	
	private Context mContext;
	private LocationManager mLocationManager;
	private GpsStatus.Listener mGpsStatusListener;
	private String bestProvider;
	private LocationListener mLocationListener;
	private BDLocationListener mBdLocationListener;
	private Location mLocation;
	private GpsHandler mGpsHandler;
	private GpsTaskCallBack mGpsTaskCallBack;

	private LocationClient mLocationClient; // 定位SDK的核心类
	

	/**
	 * The callback must be non-null, because its gpsInit method is called during construction.
	 */
	public GpsTask(GpsTaskCallBack callBk) {
		mContext = FansbookApp.getContext();
		mGpsTaskCallBack = callBk;
		gpsInit();
	}

	private void gpsInit() {
		// A no-argument Handler binds to the constructing thread's looper, so the task must be
		// built on a thread that has one, and all callbacks arrive there.
		mGpsHandler = new GpsHandler();
		// This message is never removed, so it still fires after 90 s when a fix arrived earlier,
		// and the caller then gets gpsTimeOut after gpsSuccess.
		mGpsHandler.sendEmptyMessageDelayed(GPS_TIME_OUT, TIME_DURATION);

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = getCriteria(); // 获取定位方式，gps或者基站
		// Passing true limits the choice to enabled providers; the result is null when none match,
		// and GPS_BACKGROUND then starts nothing.
		bestProvider = mLocationManager.getBestProvider(criteria, true);
		LogUtil.log(TAG, "provider: " + bestProvider);
		mLocationListener = new LocationListener() {
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				/* 位置提供者的状态变化时（provider，状态，附加的信息）调用 */
			}
			public void onProviderEnabled(String provider) {
				// Reads from bestProvider, not from the provider that was just enabled.
				mLocation = mLocationManager.getLastKnownLocation(bestProvider);
				if (mLocation != null) {
					updateLocation(mLocation);
				}
				LogUtil.log(TAG, "onProviderEnabled");
			}
			public void onProviderDisabled(String provider) {
				/* Provider被disable时触发此函数，比如GPS被关闭 */
			}
			public void onLocationChanged(Location location) {
				updateLocation(location);
				LogUtil.log(TAG, "onLocationChanged");
			}
		};

		mGpsTaskCallBack.gpsInit(mLocationManager, mLocationListener);
		initBDLocation();
	}

	public interface GpsTaskCallBack {
		public void gpsSuccess(GpsData gpsData);

		public void gpsTimeOut();
		
		public void gpsInit(LocationManager locationManager, LocationListener locationListener);
	}

	
	@Override
	protected Object doInBackground(Object... params) {
		// Only posts GPS_BACKGROUND; choosing and starting the source happens later in GpsHandler
		// on its looper thread, not on this worker thread.
		mGpsHandler.sendEmptyMessage(GPS_BACKGROUND);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
	
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Result passed to gpsSuccess. isNewData is false only for a last known fix, and type is gps
	 * for LocationManager updates and apn for Baidu or last known fixes.
	 */
	public class GpsData {
		private double lat = 0;
		private double lon = 0;
		private boolean isNewData;
		private String type;

		public GpsData() {
		}

		public GpsData(Location location, boolean isNewData, String type) {
			this.lat = location.getLatitude();
			this.lon = location.getLongitude();
			this.isNewData = isNewData;
			this.type = type;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public boolean isNewData() {
			return isNewData;
		}

		public void setNewData(boolean isNewData) {
			this.isNewData = isNewData;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Reached only from getBDLocation when the Baidu client is null. A permission or provider
	 * error is caught and logged, and with no known location no message is sent, so only the
	 * timeout ends the wait.
	 */
	private void getLastLocation() {
		try {
			mLocation = mLocationManager.getLastKnownLocation(bestProvider);
		} catch (SecurityException exp) {
			exp.printStackTrace();
		} catch (IllegalArgumentException exp) {
			exp.printStackTrace();
		}
		if (mLocation != null) {
			LogUtil.log(TAG, "LastLocation: (" + mLocation.getLatitude() + ","
					+ mLocation.getLongitude() + ")");
			Message msg = mGpsHandler.obtainMessage();
			msg.what = GPS_SUCCESS;
			msg.obj = new GpsData(mLocation, false, "apn");
			mGpsHandler.sendMessage(msg);
		} else {
			LogUtil.log(TAG, "LastLocation: null");
		}

	}

	private void getGPSLocation() {
		LogUtil.log(TAG, "Use GPS Location ");
		if (mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			LogUtil.log(TAG, "GPS_PROVIDER is enabled");
			// Updates arrive at most every 10 * 1000 = 10000 ms and only after 100 m of movement;
			// they continue until the timeout removes the listener.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 10 * 1000, 100,
					mLocationListener);
			mGpsStatusListener = new GpsStatus.Listener() {
				public void onGpsStatusChanged(int event) {
					switch (event) {
					case GpsStatus.GPS_EVENT_STARTED:
						LogUtil.log(TAG, "GPS定位启动");
						break;
					case GpsStatus.GPS_EVENT_STOPPED:
						LogUtil.log(TAG, "GPS定位结束");
						break;
					default:
						break;
					}
				}
			};
			mLocationManager.addGpsStatusListener(mGpsStatusListener);
		} else {
			LogUtil.log(TAG, "GPS_PROVIDER is not enabled");
		}
	}

	private void updateLocation(Location location) {
		Message msg = mGpsHandler.obtainMessage();
		msg.what = GPS_SUCCESS;
		msg.obj = new GpsData(location, true, "gps");
		mGpsHandler.sendMessage(msg);

	}

	// 百度地图SDK定位
	private void initBDLocation() {
		mLocationClient = new LocationClient(mContext); // 声明LocationClient类
		mBdLocationListener = new MyLocationListener();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位优先级
		option.setProdName("thefansbook"); // 设置产品线名称
		option.disableCache(true);// 禁止启用缓存定位
		
		option.setPoiNumber(5); // 最多返回POI个数
		option.setPoiDistance(1000); // poi查询距离
		// Asks for a fix every 5000 ms while the client runs; the first delivered fix stops it,
		// because the handler calls stopBDLocation after GPS_SUCCESS.
		option.setScanSpan(5000);
		option.setPoiExtraInfo(false);
		mLocationClient.setLocOption(option);
		
		mLocationClient.registerLocationListener(mBdLocationListener); // 注册监听函数
	}
	private void getBDLocation() {
		if (mLocationClient != null) {
			mLocationClient.start();
		} else {
			getLastLocation();
			LogUtil.log( TAG ,"baidu location client is null");
		}
	}

	private void stopBDLocation() {
		// The client is nulled after stopping, so a later getBDLocation would fall back to
		// getLastLocation instead of restarting it.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped without a message, so the client keeps running and the next
			// scan or the timeout ends the wait.
			if (location == null) {
				LogUtil.log(TAG, "location null");
				return;
			}
			Message msg = mGpsHandler.obtainMessage();
			msg.what = GPS_SUCCESS;
			GpsData gpsData = new GpsData();
			gpsData.setLat(location.getLatitude());
			gpsData.setLon(location.getLongitude());
			gpsData.setType("apn");
			gpsData.setNewData(true);
			msg.obj = gpsData;
			mGpsHandler.sendMessage(msg);
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private class GpsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GPS_SUCCESS:
				mGpsTaskCallBack.gpsSuccess((GpsData) msg.obj);
				break;
			case GPS_TIME_OUT:
				// On the Baidu path no GPS updates were requested and mGpsStatusListener stays
				// null, so only removeUpdates and the timeout callback run.
				if (mLocationListener != null) {
					mLocationManager.removeUpdates(mLocationListener);
					if (mGpsStatusListener != null) {
						mLocationManager.removeGpsStatusListener(mGpsStatusListener);
					}
					mGpsTaskCallBack.gpsTimeOut();
				}
				break;
			case GPS_BACKGROUND:
				// Any provider other than the network one, such as passive, takes the GPS path,
				// which then checks only whether GPS itself is enabled.
				if ( bestProvider != null) {
					if (bestProvider.equals(LocationManager.NETWORK_PROVIDER)) {
						getBDLocation();
					}else {
						getGPSLocation();
					}
				} 
				break;
			default:
				break;
			}
			// After a success or a timeout the Baidu client is stopped; GPS_BACKGROUND is excluded
			// because it is the message that starts the client.
			if (msg.what != GPS_BACKGROUND) {
				stopBDLocation();
			}
		}
	}
}
