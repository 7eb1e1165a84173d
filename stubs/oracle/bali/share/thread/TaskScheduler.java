// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs tasks once, after a delay, on the scheduler's own daemon thread.
 */
public class TaskScheduler
{
  /**
   * Sets the name of the scheduler's thread; call before the first
   * schedule.
   */
  public void setName(String name)
  {
    _name = name;
  }

  /**
   * Runs <code>task</code> once, <code>delayMillis</code> milliseconds
   * from now, on the scheduler's thread.
   */
  public synchronized void schedule(Task task, long delayMillis)
  {
    if (_timer == null)
      _timer = new Timer(_name, true);

    _timer.schedule(new TimerTask()
    {
      public void run()
      {
        task.runTask(new TaskEvent(TaskScheduler.this));
      }
    }, delayMillis);
  }

  private String _name = "TaskScheduler";
  private Timer _timer;
}
