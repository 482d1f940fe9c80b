/*
 * Runs LoadTask objects on worker threads, fed from a concurrent queue by a dispatcher thread. The
 * dispatcher first creates the reaper and the initial workers. It then hands queued tasks to idle
 * workers and fills empty slots up to maxWorkers, and it waits when the queue is empty. The reaper
 * restarts registered workers whose threads have terminated. The dispatcher reads the worker
 * counts when its thread begins, so set them before start().
 */
package com.selnenia.adsdk.net;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskExecutor implements Runnable {
	/** 初始线程数量 */
	private int initialWorkers = 0;
	/** 最大线程数量 */
	private int maxWorkers = 1;
	/** 工作线程 */
	private Worker[] workers = null;
	/** 当前线程数量 */
	private int workerCount = 0;
	/** 任务队列 */
	private Queue<LoadTask> tasks = new ConcurrentLinkedQueue<LoadTask>();
	/** 线程回收器 */
	private ThreadReaper reaper = null;
	/** 执行器线程实例 */
	private Thread thread = null;

	/**
	 * Holds at most one pending task. assign stores the task and notifies, and run executes it
	 * under the worker's own lock.
	 */
	private static class Worker implements Runnable {
		/** 上次任务开始执行时间 */
		private long lastStartTime = 0;
		/** 上次任务执行结束时间 */
		private long lastEndTime = 0;
		/** 当前任务实例 */
		private LoadTask task = null;
		/** 已完成任务数量 */
		private int completedCount = 0;
		/** 已提交任务数量 */
		private int submittedCount = 0;
		/** 线程实例 */
		private Thread thread = null;

		/**
		 * 开启线程
		 */
		public synchronized void start() {
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
		}

		/**
		 * 若线程已终止，则重新开启线程
		 */
		public void restartIfDead() {
			synchronized (this) {
				// The state is checked again under the lock, so two callers cannot both start a
				// replacement thread.
				if (thread.getState() == Thread.State.TERMINATED) {
					thread = new Thread(this);
					thread.start();
				}
			}
		}

		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					// The lock is held while the task executes, so an assign from the dispatcher
					// waits until the running task ends.
					synchronized (this) {
						if (task != null) {
							lastStartTime = System.currentTimeMillis();

							try {
								task.execute();
							} finally {
								lastEndTime = System.currentTimeMillis();
								completedCount++;

								// Clearing the task makes isIdle true again for the dispatcher.
								task = null;
							}
						}

						// The task is checked before waiting, so a task assigned before the thread
						// started runs at once instead of waiting for a notify that already
						// happened.
						wait();
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 为工作线程分配任务
		 */
		public void assign(LoadTask task) throws Exception {
			synchronized (this) {
				submittedCount++;
				this.task = task;
				notify();
			}
		}

		/**
		 * 判断当前工作线程是否空闲，既判断是否有任务没有执行完成
		 */
		public boolean isIdle() {
			return task == null;
		}

		/**
		 * 获取线程状态，通过该状态来判断线程是否已终止
		 */
		public Thread.State getThreadState() {
			return thread.getState();
		}
	}

	/**
	 * 线程回收器，定期检查已注册的工作线程，若其线程已终止则重新开启
	 */
	private static class ThreadReaper implements Runnable {
		/** 线程等待时间 */
		private static final long THREAD_WAIT_TIME = 5000L;
		/** 工作线程队列 */
		private Queue<Worker> workerQueue = new ConcurrentLinkedQueue<Worker>();
		/** 当前线程实例 */
		private Thread thread = null;

		/**
		 * 开启当前线程
		 */
		public synchronized void start() {
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
		}

		@Override
		public void run() {
			while (true) {
				try {
					if (!workerQueue.isEmpty()) {
						for (Worker worker : workerQueue) {
							if (worker.getThreadState() == Thread.State.TERMINATED) {
								worker.restartIfDead();
								System.gc();
							}
						}

						synchronized (this) {
							// While any worker is registered, the check repeats about every five
							// seconds.
							wait(THREAD_WAIT_TIME);
						}
					} else {
						synchronized (this) {
							if (workerQueue.isEmpty()) {
								wait();
							}
						}
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 注册到线程回收器中
		 */
		public void register(Worker worker) {
			if (worker != null) {
				synchronized (this) {
					workerQueue.add(worker);
					notify();
				}
			}
		}
	}

	/**
	 * 初始化所有工作线程
	 */
	private void initWorkers() {
		reaper = new ThreadReaper();
		reaper.start();

		// With the defaults (0 initial, 1 max), the single slot stays empty until the first task
		// arrives.
		workers = new Worker[maxWorkers];
		// initialWorkers must not exceed maxWorkers, or the array write below throws.
		for (int i = 0; i < initialWorkers; i++) {
			Worker worker = new Worker();
			worker.start();

			workers[i] = worker;
			workerCount++;
			reaper.register(worker);
		}
	}

	@Override
	public void run() {
		initWorkers();

		while (!Thread.currentThread().isInterrupted()) {
			try {
				if (!tasks.isEmpty()) {
					int index = 0;
					// One pass gives each idle or empty slot at most one task. Busy workers are
					// skipped, and the outer loop repeats at once while tasks remain.
					for (Worker worker : workers) {
						if (worker != null && worker.isIdle()) {
							LoadTask task = tasks.poll();
							if (task != null) {
								worker.assign(task);
							}
						} else if (worker == null) {
							LoadTask task = tasks.poll();
							if (task != null) {
								Worker newWorker = new Worker();
								// The task is assigned before start so that the new thread finds
								// it on its first loop.
								newWorker.assign(task);
								newWorker.start();

								workers[index] = newWorker;
								workerCount++;
								reaper.register(newWorker);
							}
						}
						index++;
					}
				} else {
					synchronized (this) {
						// Checked again under the lock because submit adds before it locks to
						// notify. Without this, a task added in between could sit in the queue
						// until the next submit.
						if (tasks.isEmpty()) {
							wait();
						}
					}
				}
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开启执行器线程
	 */
	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * 停止执行器、回收器和所有工作线程；正在执行的任务先执行完毕
	 */
	public void shutdown() {
		if (thread == null) {
			return;
		}
		try {
			// The executor and the reaper stop first, so no worker is created or restarted after.
			thread.interrupt();
			thread.join();
			reaper.thread.interrupt();
			reaper.thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (Worker worker : workers) {
			if (worker != null) {
				worker.thread.interrupt();
			}
		}
	}

	/**
	 * 为初始工作线程数量设定一个初始值
	 */
	public void setInitialWorkers(int count) {
		initialWorkers = count;
	}

	/**
	 * 为最大工作线程数量设定一个初始值
	 */
	public void setMaxWorkers(int count) {
		maxWorkers = count;
	}

	/**
	 * 添加新任务并执行
	 */
	public void submit(LoadTask task) {
		// Null tasks are ignored. The notify wakes the dispatcher if it is waiting on an empty
		// queue.
		if (task != null) {
			tasks.add(task);
			synchronized (this) {
				notify();
			}
		}
	}
}
