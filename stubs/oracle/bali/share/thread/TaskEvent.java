// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.thread;

import java.util.EventObject;

/**
 * Passed to {@link Task#runTask}; its source is the scheduler running the
 * task.
 */
public class TaskEvent extends EventObject
{
  /**
   * Creates an event for <code>task</code> run by <code>scheduler</code>.
   */
  public TaskEvent(TaskScheduler scheduler, Task task)
  {
    super(scheduler);
    _task = task;
  }

  /**
   * Returns the scheduler running the task.
   */
  public TaskScheduler getScheduler()
  {
    return (TaskScheduler) getSource();
  }

  /**
   * Returns the task being run.
   */
  public Task getTask()
  {
    return _task;
  }

  private final transient Task _task;
}
