/*
 * The contract for objects that report whether their own state is acceptable.
 */
package br.ucs.sparkexample.model;

public interface Validable {

	public boolean isValid();
}
