/**
 * Measures wall-clock milliseconds since start() and pads a loop iteration to a target length; the
 * static sleep ignores interruption, so callers need not handle it.
 */
public final class Timer
{
	private long startTime;

	public final synchronized void start()
	{
		startTime = System.currentTimeMillis();
	}

	public final synchronized long elapsed()
	{
		return System.currentTimeMillis() - startTime;
	}
	
	public final synchronized void waitRemaining(long targetTime)
	{
		long remaining;
		if ((remaining = targetTime - elapsed()) > 0L)
		{
			Timer.sleep(remaining);
        }
	}

	public static void sleep(long time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (Exception e)
		{
		}
	}
}
