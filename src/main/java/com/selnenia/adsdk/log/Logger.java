/*
 * Queues log entries and sends them one at a time through AdClient on an AsyncTask. The static log
 * helpers build a LogEntry and enqueue it on the lazily created singleton. enqueue starts a
 * SendTask if none is running. Each task takes one entry and passes it by type to the matching
 * AdClient report call. When it finishes, it clears itself and starts the next task while entries
 * remain, so tasks form a serial chain that drains the queue.
 */
package com.selnenia.adsdk.log;

import android.content.Context;
import android.os.AsyncTask;

import com.selnenia.adsdk.request.AdClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Logger {
	private static Logger instance = null;
	/**
	 * Entry types. SendTask's switch maps each one to a single AdClient report method, and any
	 * other value is dropped.
	 */
	public static final int setFirstAccLog = 1;
	public static final int setOptionLog = 2;
	public static final int setSilentDownload = 3;
	public static final int setShortcuts = 4;
	public static final int setUmSdkOptionLog = 5;
	public static final int setAppwallAccessLog = 6;

	public Context context;
	private BlockingQueue<LogEntry> pending;
	private SendTask sendTask;

	/**
	 * The first caller's context is kept and used for every send.
	 */
	public static Logger getInstance(Context context) {
		if (instance == null) {
			instance = new Logger(context);
		}
		return instance;
	}

	private Logger(Context context) {
		this.context = context;
		initQueue();
	}

	private void initQueue() {
		pending = new LinkedBlockingQueue<LogEntry>();
	}

	public void enqueue(LogEntry data) {
		if (pending != null) {
			pending.add(data);
		} else {
			pending = new LinkedBlockingQueue<LogEntry>();
			pending.add(data);
		}
		startSendTask();

	}

	// Synchronized, as the ad loaders' threads may enqueue at the same time.
	private synchronized void startSendTask() {
		// The sendTask == null check makes tasks run as a chain rather than side by side. An entry
		// added while a task runs is picked up when that task's onPostExecute calls back here.
		if (pending != null && pending.size() > 0 && sendTask == null) {
			sendTask = new SendTask();
			sendTask.execute();
		}
	}

	class SendTask extends AsyncTask<Object, Object, Object> {
		private LogEntry entry;

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Each task takes a single entry. If the take is interrupted, entry stays null and
				// nothing is sent.
				entry = pending.take();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// A failure in a report call is swallowed, so that entry is lost, but onPostExecute
			// still runs and the chain goes on.
			try {
				if (entry != null) {
					AdClient client = new AdClient();
					int value = entry.value;
					String key = entry.key;
					String param1 = entry.param1;
					String param2 = entry.param2;
					String param3 = entry.param3;
					String param4 = entry.param4;
					String mapData = entry.mapData;
					String id = entry.id;
					switch (entry.type) {
					case setFirstAccLog:
						client.reportLog(context, value);

						break;
					case setOptionLog:
						client.reportAction(context, value, key, param1, param2, param3, param4);

						break;
					case setSilentDownload:
						client.reportEvent(context, value, key, param1, param2, param3, param4);

						break;
					case setShortcuts:
						client.reportActionNoType(context, value, key, param1, param2, param3, param4);
						break;
					case setUmSdkOptionLog:
						client.reportActionWithFlag(context, value, key, param1, param2, param3, param4, mapData, id);
						break;
					case setAppwallAccessLog:
						client.reportFlag(context, mapData, id);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the main thread. sendTask is cleared before startSendTask because an
			// AsyncTask instance can execute only once, so the next entry needs a fresh task.
			sendTask.cancel(true);
			sendTask = null;
			startSendTask();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}
	}

	public static class LogEntry {
		public int value;
		public int type;
		public String key;
		public String param1 = "";
		public String param2 = "";
		public String param3 = "";
		public String param4 = "";
		public String mapData = "";
		public String id = "";
	}

	public static void log(Context context, int type, int value) {
		LogEntry entry = new LogEntry();
		entry.type = type;
		entry.value = value;
		getInstance(context).enqueue(entry);
	}

	public static void logWithExtras(Context context, int type, int value, String key, String param1, String param2, String param3, String param4) {
		LogEntry entry = new LogEntry();
		entry.type = type;
		entry.value = value;
		entry.key = key;
		entry.param1 = param1;
		entry.param2 = param2;
		entry.param3 = param3;
		entry.param4 = param4;
		getInstance(context).enqueue(entry);
	}

	public static void logWithMap(Context context, int type, int value, String id, HashMap<String, String> map) throws UnsupportedEncodingException {
		LogEntry entry = new LogEntry();
		entry.type = type;
		entry.value = value;
		entry.id = id;
		StringBuffer buffer = new StringBuffer();
		if (map != null) {
			Iterator entries = map.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry thisEntry = (Map.Entry) entries.next();
				// Each pair is prefixed with a backtick and URL-encoded as a whole, so {a=1}
				// becomes "%60a%3D1". Pairs follow HashMap iteration order, and a null map leaves
				// mapData empty.
				buffer.append(URLEncoder.encode("`" + thisEntry.getKey() + "=" + thisEntry.getValue(), "UTF-8"));
			}
		}
		entry.mapData = buffer.toString();
		getInstance(context).enqueue(entry);

	}
}
