/*
 * Tests the in-memory store, whose fresh instance already holds posts with ids 1 to 3. Ids keep
 * counting after a delete. Paging and title search return the expected ids.
 */
package br.ucs.sparkexample.persistence.memory;

import static org.junit.Assert.assertEquals;

import br.ucs.sparkexample.model.Post;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class MemoryPostDAOTest {

	private MemoryPostDAO dao = new MemoryPostDAO();

	private List<Integer> ids(List<Post> posts) {
		return posts.stream().map(Post::getId).collect(Collectors.toList());
	}

	@Test
	public void idsNuncaSaoReusados() {
		assertEquals(Arrays.asList(1, 2, 3), ids(dao.getAll()));
		dao.delete(3);
		assertEquals(4, dao.insert(new Post("Quatro", "")));
		assertEquals(Arrays.asList(1, 2, 4), ids(dao.getAll()));
	}

	@Test
	public void paginaEBuscaPorTitulo() {
		// An offset of -1 reads from the first post; the limit 2 stops at id 2.
		assertEquals(Arrays.asList(1, 2), ids(dao.getAll(-1, 2)));
		// Offset 1 skips id 1, and limit 5 exceeds the two that remain, so only ids 2 and 3
		// return.
		assertEquals(Arrays.asList(2, 3), ids(dao.getAll(1, 5)));
		assertEquals(Arrays.asList(3), ids(dao.getWithTitle("TESTE 3")));
		assertEquals(Arrays.asList(1, 2, 3), ids(dao.getWithTitle("")));
	}
}
