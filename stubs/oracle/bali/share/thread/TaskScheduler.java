// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.thread;

import java.util.ArrayList;

/**
 * Runs tasks once, after a delay, on the scheduler's own daemon thread.
 * The thread is started when a task is scheduled and ends when no task is
 * left to run.
 */
public class TaskScheduler
{
  /**
   * Sets the name of the scheduler's thread.
   */
  public synchronized void setName(String name)
  {
    _name = (name == null) ? _DEFAULT_NAME : name;
    if (_thread != null)
      _thread.setName(_name);
  }

  /**
   * Returns the name of the scheduler's thread.
   */
  public synchronized String getName()
  {
    return _name;
  }

  /**
   * Runs <code>task</code> once, <code>delayMillis</code> milliseconds
   * from now, on the scheduler's thread. Tasks due at the same time run in
   * the order they were scheduled.
   */
  public synchronized void schedule(Task task, long delayMillis)
  {
    if (task == null)
      throw new NullPointerException("task");
    if (delayMillis < 0)
      throw new IllegalArgumentException("negative delay: " + delayMillis);

    long due = System.nanoTime() + (delayMillis * 1000000L);

    // Keep the queue sorted by due time, later entries after equal ones.
    int index = _queue.size();
    while ((index > 0) && (_queue.get(index - 1)._due - due > 0))
      index--;
    _queue.add(index, new Entry(task, due));

    if (_thread == null)
    {
      _thread = new Thread(this::_run, _name);
      _thread.setDaemon(true);
      _thread.start();
    }
    else
    {
      notifyAll();
    }
  }

  private void _run()
  {
    while (true)
    {
      Task task = _next();
      if (task == null)
        return;

      try
      {
        task.runTask(new TaskEvent(this, task));
      }
      catch (RuntimeException | Error e)
      {
        // One failing task must not stop the others.
        Thread current = Thread.currentThread();
        current.getUncaughtExceptionHandler().uncaughtException(current, e);
      }
    }
  }

  /**
   * Waits for the next due task and returns it, or returns null (and
   * lets the thread end) when the queue is empty.
   */
  private synchronized Task _next()
  {
    while (true)
    {
      if (_queue.isEmpty())
      {
        _thread = null;
        return null;
      }

      long wait = _queue.get(0)._due - System.nanoTime();
      if (wait <= 0)
        return _queue.remove(0)._task;

      try
      {
        wait(Math.max(1L, wait / 1000000L));
      }
      catch (InterruptedException e)
      {
        // Keep waiting; the scheduled tasks still have to run.
      }
    }
  }

  private static final class Entry
  {
    Entry(Task task, long due)
    {
      _task = task;
      _due = due;
    }

    final Task _task;
    final long _due;
  }

  private static final String _DEFAULT_NAME = "TaskScheduler";

  private final ArrayList<Entry> _queue = new ArrayList<Entry>();
  private String _name = _DEFAULT_NAME;
  private Thread _thread;
}
