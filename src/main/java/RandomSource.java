/*
 * One shared Random whose next can return any int, negatives included, so callers must handle the
 * sign.
 */
import java.util.Random;

public final class RandomSource
{
  private static Random random = new Random();
  
  public static int next()
  {
    return random.nextInt();
  }
}
