/*
 * Delivers posted events to listeners on one background thread, keyed by event name. register
 * files a listener under each given name, and post queues an event and wakes the thread. run polls
 * events one at a time and passes each to dispatch. When an event carries a non-empty type list,
 * only listeners of those exact classes are called. Events posted before start() stay queued until
 * the thread runs.
 */
package com.selnenia.adsdk.task.event;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件执行和派发器，通过指定监听类并监听扩展事件来做相关业务
 */
public class EventDispatcher implements Runnable {
	/** 所有已注册的监听器 */
	protected Map<String, List<Listener>> listeners = new ConcurrentHashMap<String, List<Listener>>();
	/** 所有待监听的事件 */
	protected Queue<Event> events = new ConcurrentLinkedQueue<Event>();
	/** 当前监听线程实例 */
	protected Thread thread = null;

	public EventDispatcher() {

	}

	/**
	 * 开启监听线程
	 */
	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * 注册事件监听器
	 * 
	 * @param names
	 *            需要监听的事件名称
	 * @param listener
	 *            监听器
	 */
	public void register(String[] names, Listener listener) {
		// Null names are skipped. Registering a listener twice under one name makes it receive
		// that event twice.
		if (names != null && names.length > 0) {
			List<Listener> wrappers = null;

			for (String name : names) {
				if (name != null) {
					if (listeners.containsKey(name)) {
						wrappers = listeners.get(name);
					} else {
						// Copy-on-write lists let dispatch iterate while other threads add or
						// remove listeners.
						wrappers = new CopyOnWriteArrayList<Listener>();
						listeners.put(name, wrappers);
					}

					wrappers.add(listener);
				}
			}
		}
	}

	/**
	 * 取消事件监听器
	 */
	public void unregister(Listener listener) {
		if (listener != null) {
			for (Map.Entry<String, List<Listener>> entry : listeners.entrySet()) {
				List<Listener> value = entry.getValue();

				if (value.contains(listener)) {
					// Removes one occurrence per name, so a listener registered twice under a name
					// stays once.
					value.remove(listener);
				}
			}
		}
	}

	/**
	 * 提交事件
	 * 
	 * @param event
	 *            事件对象
	 */
	public void post(Event event) {
		if (event != null) {
			events.add(event);
			synchronized (this) {
				notify();
			}
		}
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				if (!events.isEmpty()) {
					dispatch(events.poll());
				} else {
					synchronized (this) {
						// Checked again under the lock because post adds before it locks to
						// notify, so an event added in between is not left waiting.
						if (events.isEmpty()) {
							wait();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据事件名称来分发事件到各监听器中执行
	 */
	protected void dispatch(Event event) {
		if (event != null) {
			List<String> names = event.getNames();

			if (names != null && !names.isEmpty()) {
				for (String name : names) {
					if (listeners.containsKey(name)) {
						List<Listener> wrappers = listeners.get(name);

						if (wrappers != null && !wrappers.isEmpty()) {
							List<Class<?>> types = event.getTypes();

							if (types != null && !types.isEmpty()) {
								for (Listener wrapper : wrappers) {
									Class<?> clazz = wrapper.getClass();

									// Matches the exact runtime class, so a listener whose class
									// only extends a listed type is not called.
									if (types.contains(clazz)) {
										wrapper.onEvent(name, event);
									}
								}
							} else {
								for (Listener wrapper : wrappers) {
									wrapper.onEvent(name, event);
								}
							}
						}
					}
				}
			}
		}
	}
}
