/*
 * Checks that a payload with a title and one category is valid, while an empty title or no
 * category at all makes it invalid.
 */
package br.ucs.sparkexample.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NewPostPayloadTest {

	private NewPostPayload payload(String title, String... categories) {
		NewPostPayload payload = new NewPostPayload();
		payload.setTitle(title);
		// With no varargs this is an empty list, not null.
		payload.setCategories(Arrays.asList(categories));
		return payload;
	}

	@Test
	public void precisaDeTituloECategoria() {
		assertTrue(payload("Título", "#a").isValid());
		assertFalse(payload("", "#a").isValid());
		assertFalse(payload("Título").isValid());
	}
}
