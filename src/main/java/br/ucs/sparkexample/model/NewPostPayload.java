/*
 * Accepts a post payload only when it has a non-empty title and at least one category.
 */
package br.ucs.sparkexample.model;

public class NewPostPayload extends Post implements Validable {

	@Override
	public boolean isValid() {
		if (title == null || title.isEmpty() || categories.isEmpty()) {
			return false;
		}
		return true;
	}

}
