/*
 * String pair with value equality: equal when key and value both match, nulls included.
 */
package unnamed;

import java.util.Objects;

public final class KeyPair
{
	/**
	 * Public and mutable; changing it while the pair sits in a hashed collection changes its
	 * hashCode and loses it.
	 */
	public String key;
	private String value;
	
	public KeyPair( String key, String value ) {
		this.key = key;
		this.value = value;
	}
	
	@Override
	public final boolean equals( Object o ) {
		
		if ( this == o ) return true;
		if ( o == null || getClass( ) != o.getClass( ) ) return false;
		KeyPair that = (KeyPair) o;
		return Objects.equals( key, that.key ) && Objects.equals( value, that.value );
	}
	
	@Override
	public final int hashCode( ) {
		return Objects.hash( key, value );
	}
}
