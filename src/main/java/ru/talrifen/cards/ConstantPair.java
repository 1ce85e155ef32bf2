/*
 * Holds an immutable prefix and suffix pair with an integer fixed at construction.
 */
package ru.talrifen.cards;

public final class ConstantPair
{
	public final String prefix;
	public final String suffix;
	public final int CONSTANT;
	
	public ConstantPair(final String prefix, final String suffix, final boolean flag) 
	{
		this.prefix = prefix;
		this.suffix = suffix;
		this.CONSTANT = 129; 
	}
	
}
