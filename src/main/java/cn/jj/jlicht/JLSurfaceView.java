/*
 * Runs a JLRenderer on a dedicated render thread behind a translucent SurfaceView. Surface holder
 * callbacks and lifecycle calls arrive on the caller's thread. They set flags on the GLThread and,
 * apart from render-mode, render-request and event calls, block until the render thread
 * acknowledges them. Every flag handoff and wait goes through the one static s_GLThreadManager
 * monitor. Each loop pass runs one queued event or else the surface and size callbacks followed by
 * one onDrawFrame. setRenderer must run before any surface or lifecycle callback, since those
 * dereference m_GLThread; reattaching after a detach starts a fresh thread that keeps the previous
 * render mode.
 */
package cn.jj.jlicht;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class JLSurfaceView extends SurfaceView implements SurfaceHolder.Callback { 
    public final static String TAG = "JLSurfaceView";

	/**
	 * The valid modes are exactly the range 0..1, which GLThread.setRenderMode checks; in
	 * when-dirty mode a frame is drawn only while m_RequestRender is set.
	 */
	public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

	/**
	 * Handed to each GLThread so the render thread does not keep the view reachable; the loop
	 * re-reads it every pass and skips renderer calls once it is cleared.
	 */
	public final WeakReference<JLSurfaceView> m_ThisWeakRef =
		new WeakReference<JLSurfaceView>(this);
	public GLThread m_GLThread;
	public JLRenderer m_Renderer;
	/**
	 * Set by onDetachedFromWindow; tells onAttachedToWindow that the previous render thread has
	 * exited and a new one must be started.
	 */
	public boolean m_Detached;

	public JLSurfaceView(Context context) { 
		super(context);
		init();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		m_GLThread.surfaceCreated();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		m_GLThread.onWindowResize(w, h);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		m_GLThread.surfaceDestroyed();
	}

	public void onPause() {
		m_GLThread.onPause();
	}

	public void onResume() {
		m_GLThread.onResume();
	}

	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
		if (m_Detached && m_Renderer != null) {
			GLThread thread;
			// Defaults to continuous, matching a new GLThread's initial m_RenderMode, so the mode
			// is only copied over when it differs.
			int renderMode = JLSurfaceView.RENDERMODE_CONTINUOUSLY;
			if (m_GLThread != null) {
				renderMode = m_GLThread.getRenderMode();
			}
			thread = new GLThread(m_ThisWeakRef);
			if (renderMode != JLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				thread.setRenderMode(renderMode);
			}
			m_GLThread = thread;
			m_GLThread.start();
		}
		m_Detached = false;
	}

	@Override
	public void onDetachedFromWindow() {
		if (m_GLThread != null) {
			// Stops the render thread before the view leaves the window, so no renderer callback
			// runs after detach.
			m_GLThread.requestExitAndWait();
		}
		m_Detached = true;
		super.onDetachedFromWindow();
	}

	public int getRenderMode() {
		return m_GLThread.getRenderMode();
	}

	public void setRenderMode(int renderMode) {
		m_GLThread.setRenderMode(renderMode);
	}
    
	private void init() {
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        setZOrderMediaOverlay(true);
    }

	@Override
	public void finalize() throws Throwable {
		try {
			if (m_GLThread != null) {
				m_GLThread.requestExitAndWait();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * Allowed once per instance; the started thread idles until a surface with a positive width
	 * and height exists.
	 */
	public void setRenderer(JLRenderer renderer) {
		if (m_GLThread != null) {
			throw new IllegalArgumentException(
				"setRenderer has already been called for this instance");
		}
		m_Renderer = renderer;
		m_GLThread = new GLThread(m_ThisWeakRef);
		m_GLThread.start();
	}

	/**
	 * Runs r on the render thread between frames in FIFO order, one task per loop pass; tasks
	 * still queued when exit is requested are never run.
	 */
	public void queueEvent(Runnable r) {
		m_GLThread.queueEvent(r);
	}

	public static class GLThread extends Thread {
		/**
		 * Starts true so the first ready frame reports the size through onSurfaceChanged before
		 * drawing; read and cleared under the manager monitor.
		 */
		public boolean m_SizeChanged = true;
		public GLThread(WeakReference<JLSurfaceView> surfaceViewWeakRef) {
			m_SurfaceViewWeakRef = surfaceViewWeakRef;
		}

		@Override
		public void run() {
			setName("jlSimulation");
			android.os.Process.setThreadPriority(
				android.os.Process.THREAD_PRIORITY_FOREGROUND);
			try {
				// The finally block marks the thread exited even if the loop throws, so threads
				// waiting in requestExitAndWait or the surface calls are released.
				guardedRun();
			} catch (InterruptedException e) {
			} finally {
				s_GLThreadManager.threadExiting(this);
			}
		}

		private void guardedRun() throws InterruptedException {
			int width = 0;
			int height = 0; 
			boolean doRenderNotification = false;
			boolean sizeChanged = false;
			boolean createSurface = false;
			boolean drawDone = false;
			Runnable task = null;
			// Each pass decides under the monitor what to do, then calls the renderer with the
			// lock released so caller threads can post flags meanwhile.
			while (true) {
				synchronized (s_GLThreadManager) {
					while (true) {
						// Exit is checked before the queue, so pending tasks are dropped.
						if (m_ShouldExit) {
							return;
						}

						if (!m_EventQueue.isEmpty()) {
							task = m_EventQueue.remove(0);
							break;
						}

						if (m_Paused != m_RequestPaused) {
							m_Paused = m_RequestPaused;
							s_GLThreadManager.notifyAll();
						}

						// Entering the waiting state is what releases surfaceDestroyed; renderer
						// calls happen only outside this block, so the current frame has already
						// finished.
						if ((!m_HasSurface) && (!m_WaitingForSurface)) {
							m_WaitingForSurface = true;
							s_GLThreadManager.notifyAll();
						}

						// Leaving the waiting state releases surfaceCreated and schedules the
						// renderer's creation callback for this pass.
						if (m_HasSurface && m_WaitingForSurface) {
							m_WaitingForSurface = false;
							s_GLThreadManager.notifyAll();
							createSurface = true;
						}

						// Set one pass after a frame that followed a size change, so
						// m_RenderComplete means that frame was drawn; onWindowResize and onResume
						// wait on it.
						if (doRenderNotification) {
							m_RenderComplete = true;
							doRenderNotification = false;
							drawDone = false;
							s_GLThreadManager.notifyAll();
						}

						if (readyToDraw()) {
							// For a resize to 1080x1920 the size is copied into the locals here,
							// and drawDone marks this frame as the one whose completion is
							// reported next pass.
							if (m_SizeChanged) {
								sizeChanged = true;
								width = m_Width;
								height = m_Height;
								drawDone = true;
								m_SizeChanged = false;
							}
							// In when-dirty mode clearing this makes readyToDraw false, so the
							// following pass waits for another request.
							m_RequestRender = false;
							s_GLThreadManager.notifyAll();
							break;
						}

						s_GLThreadManager.wait();
					}
				}

				// A task replaces drawing for this pass; the loop restarts and takes the next task
				// or frame.
				if (task != null) {
					task.run();
					task = null;
					continue;
				}

				JLSurfaceView view = m_SurfaceViewWeakRef.get();
				if (createSurface) {
					if (view != null) {
						// The first surface gets onContextCreated; surfaces created later, after a
						// destroy, get onSurfaceCreated.
						if (!view.m_Renderer.isCreated()) {
							view.m_Renderer.onContextCreated(view.getHolder());
						} else {
							view.m_Renderer.onSurfaceCreated(view.getHolder());
						}
					}
					createSurface = false;
				}

				if (sizeChanged) {
					if (view != null) {
						view.m_Renderer.onSurfaceChanged(width, height);
					}
					sizeChanged = false;
				}

				if (view != null) {
					view.m_Renderer.onDrawFrame();
				}

				if (drawDone) {
					doRenderNotification = true;
				}
			}
		}

		/**
		 * A 0x0 size from surfaceChanged, a pause, or when-dirty mode without a request keeps the
		 * thread waiting.
		 */
		private boolean readyToDraw() {
			return (!m_Paused) && m_HasSurface && (m_Width > 0) && (m_Height > 0)
				&& (m_RequestRender || (m_RenderMode == JLSurfaceView.RENDERMODE_CONTINUOUSLY));
		}

		public void surfaceCreated() {
			synchronized (s_GLThreadManager) {
				m_HasSurface = true;
				s_GLThreadManager.notifyAll();
				// Waits until the render thread has seen the surface and cleared
				// m_WaitingForSurface, or has exited; an interrupt is re-asserted and the wait
				// goes on.
				while (m_WaitingForSurface && (!m_Exited)) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public void surfaceDestroyed() {
			synchronized (s_GLThreadManager) {
				m_HasSurface = false;
				s_GLThreadManager.notifyAll();
				// Returns once the render thread is back inside the monitor with no surface, so
				// the renderer is not drawing on the surface being destroyed.
				while (!m_WaitingForSurface && !m_Exited) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public void onPause() {
			synchronized (s_GLThreadManager) {
				m_RequestPaused = true;
				s_GLThreadManager.notifyAll();
				while ((!m_Exited) && (!m_Paused)) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public void onResume() {
			synchronized (s_GLThreadManager) {
				m_RequestPaused = false;
				// The request makes a when-dirty view draw one frame after resuming; the wait ends
				// once the render thread clears m_Paused.
				m_RequestRender = true;
				m_RenderComplete = false;
				s_GLThreadManager.notifyAll();
				while ((!m_Exited) && m_Paused && (!m_RenderComplete)) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public void onWindowResize(int w, int h) {
			synchronized (s_GLThreadManager) {
				m_Width = w;
				m_Height = h;
				m_SizeChanged = true;
				m_RequestRender = true;
				m_RenderComplete = false;
				// On the render thread itself, as from a queued task, waiting would deadlock
				// because only that thread draws; it picks up the flags on its next pass.
				if (Thread.currentThread() == this) {
					return;
				}
				s_GLThreadManager.notifyAll();
				// In continuous mode this waits for the resized frame; in when-dirty mode it can
				// end once the render thread clears m_RequestRender, before drawing finishes.
				while (!m_Exited && !m_Paused && !m_RenderComplete
					&& readyToDraw()) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public int getRenderMode() {
			synchronized (s_GLThreadManager) {
				return m_RenderMode;
			}
		}

		/**
		 * Values outside 0..1 throw before the lock is taken; the notify makes a waiting thread
		 * re-evaluate readyToDraw, so switching to continuous starts drawing.
		 */
		public void setRenderMode(int renderMode) {
			if (!((JLSurfaceView.RENDERMODE_WHEN_DIRTY <= renderMode)
				&& (renderMode <= JLSurfaceView.RENDERMODE_CONTINUOUSLY))) {
				throw new IllegalArgumentException("renderMode");
			}
			synchronized (s_GLThreadManager) {
				m_RenderMode = renderMode;
				s_GLThreadManager.notifyAll();
			}
		}

		/**
		 * Wakes the render thread for one frame in when-dirty mode; in continuous mode it changes
		 * nothing.
		 */
		public void requestRender() {
			synchronized (s_GLThreadManager) {
				m_RequestRender = true;
				s_GLThreadManager.notifyAll();
			}
		}

		public void requestExitAndWait() {
			// don't call this from GLThread thread or it is a guaranteed
			// deadlock!
			synchronized (s_GLThreadManager) {
				// m_Exited is set by threadExiting from the render thread's finally block.
				m_ShouldExit = true;
				s_GLThreadManager.notifyAll();
				while (!m_Exited) {
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}

		public void queueEvent(Runnable r) {
			if (r == null) {
				throw new IllegalArgumentException("r must not be null");
			}
			synchronized (s_GLThreadManager) {
				m_EventQueue.add(r);
				s_GLThreadManager.notifyAll();
			}
		}

        // Once the thread is started, all accesses to the following member
        // variables are protected by the s_GLThreadManager monitor
        public boolean m_ShouldExit;
		public boolean m_Exited;
        public boolean m_RequestPaused;
		public boolean m_Paused;
        public boolean m_HasSurface;
        public boolean m_WaitingForSurface;
        public int m_Width = 0;
		public int m_Height = 0;
        public boolean m_RequestRender = true;
        public boolean m_RenderComplete;
        public ArrayList<Runnable> m_EventQueue = new ArrayList<Runnable>();

        // End of member variables protected by the s_GLThreadManager monitor.

        public int m_RenderMode = 1;
		public WeakReference<JLSurfaceView> m_SurfaceViewWeakRef;
    }

	public static class GLThreadManager {
		private GLThreadManager() {}

		/**
		 * Synchronized on the same monitor all waiters use, so setting m_Exited and waking them
		 * happens atomically.
		 */
		public synchronized void threadExiting(GLThread thread) {
			thread.m_Exited = true;
			notifyAll();
		}

		/**
		 * notifyAll requires the manager's monitor, so callers must already hold it.
		 */
		public void releaseEglContextLocked(GLThread thread) {
			notifyAll();
		}
	}

	/**
	 * One monitor shared by every GLThread, so render threads of all views serialize their flag
	 * checks on it.
	 */
	public static final GLThreadManager s_GLThreadManager = new GLThreadManager();
    public static final boolean LOG_THREADS = false;
	public static final boolean LOG_ATTACH_DETACH = false;
}
