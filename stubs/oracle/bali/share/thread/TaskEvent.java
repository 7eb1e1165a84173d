// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.thread;

import java.util.EventObject;

/**
 * Passed to {@link Task#runTask}; its source is the scheduler running the
 * task.
 */
public class TaskEvent extends EventObject
{
  public TaskEvent(TaskScheduler scheduler)
  {
    super(scheduler);
  }
}
