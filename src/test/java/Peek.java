/*
 * Reaches the game's private members by reflection. field looks a name up from the target's class
 * through its superclasses and opens it. get, number and set use field and pass a null instance
 * when the target is a Class, so static fields work. call searches only the target's own class.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Reads and sets the game's private state, and calls its private steps, as the tests need
public final class Peek
{
	public static Object get(Object target, String name) throws Exception
	{
		return field(target, name).get(target instanceof Class ? null : target);
	}

	public static int number(Object target, String name) throws Exception
	{
		return ((Integer)get(target, name)).intValue();
	}

	public static void set(Object target, String name, Object value) throws Exception
	{
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	public static Object call(Object target, String name, Object... args) throws Exception
	{
		// Matches by name and argument count only and takes the first declared match. invoke
		// unboxes arguments, such as an Integer for an int parameter.
		for (Method m : target.getClass().getDeclaredMethods())
		{
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
			{
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field field(Object target, String name) throws Exception
	{
		for (Class<?> c = target instanceof Class ? (Class<?>)target : target.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}
}
