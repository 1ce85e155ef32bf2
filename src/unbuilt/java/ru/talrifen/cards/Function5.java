package ru.talrifen.cards;

/**
 * A five-arg function interface.
 *
 * @param <T1>
 *            the first value type
 * @param <T2>
 *            the second value type
 * @param <T3>
 *            the third value type
 * @param <T4>
 *            the fourth value type
 * @param <T5>
 *            the fifth value type
 * @param <R>
 *            the result value type
 */
public interface Function5<T1, T2, T3, T4, T5, R>
{
    /**
     * Runs the function with the given parameters and returns a value.
     * @param t1 the first parameter
     * @param t2 the second parameter
     * @param t3 the third parameter
     * @param t4 the fourth parameter
     * @param t5 the fifth parameter
     * @return the result value
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
