/*
 * Tests the SQLite store. Insert returns consecutive ids, and get reads back the title, content,
 * categories and a version of 0. Update raises the version and returns the count of rows changed,
 * and delete removes the row. Paging and case-insensitive title search are checked as well.
 */
package br.ucs.sparkexample.persistence.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.ucs.sparkexample.model.Post;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs in target/, on a spark-example.db made anew for each test.
 */
public class SQLitePostDAOTest {

	private SQLitePostDAO dao;

	@Before
	public void bancoNovo() {
		// Removed before the DAO is built, so no posts from an earlier test remain and the row
		// counts below hold.
		new File("spark-example.db").delete();
		dao = new SQLitePostDAO();
	}

	private List<String> titulos(List<Post> posts) {
		return posts.stream().map(Post::getTitle).collect(Collectors.toList());
	}

	@Test
	public void insertDevolveOIdEGetLeOPost() {
		int primeiro = dao.insert(new Post("Um", "Conteúdo um", Arrays.asList("#a", "#b")));
		int segundo = dao.insert(new Post("Dois", "Conteúdo dois"));
		assertEquals(primeiro + 1, segundo);
		Post post = dao.get(primeiro);
		assertEquals("Um", post.getTitle());
		assertEquals("Conteúdo um", post.getContent());
		assertEquals(Arrays.asList("#a", "#b"), post.getCategories());
		assertEquals(0, post.getVersion());
		// A post inserted without categories reads back as an empty list, not null.
		assertEquals(Arrays.asList(), dao.get(segundo).getCategories());
	}

	@Test
	public void updateSobeAVersaoEDeleteRemove() {
		Post post = dao.get(dao.insert(new Post("Um", "Conteúdo")));
		post.setTitle("Alterado");
		// Each update changes one row and raises the version, so two updates take it from 0 to 2.
		assertEquals(1, dao.update(post));
		assertEquals(1, dao.update(post));
		assertEquals("Alterado", dao.get(post.getId()).getTitle());
		assertEquals(2, dao.get(post.getId()).getVersion());
		// One past the only id matches no row, so the next update returns 0.
		post.setId(post.getId() + 1);
		assertEquals(0, dao.update(post));
		assertEquals(1, dao.getAll().size());
		// Subtracting 1 restores the real id after the shift above.
		assertEquals(1, dao.delete(post.getId() - 1));
		assertNull(dao.get(post.getId() - 1));
	}

	@Test
	public void paginaEBuscaPorTitulo() {
		dao.insert(new Post("Java", ""));
		dao.insert(new Post("Swing em JAVA", ""));
		dao.insert(new Post("SQLite", ""));
		assertEquals(Arrays.asList("Java", "Swing em JAVA"), titulos(dao.getAll(-1, 2)));
		assertEquals(Arrays.asList("Swing em JAVA", "SQLite"), titulos(dao.getAll(1, 5)));
		// An offset of 5 lies past all three rows, so the page is empty.
		assertEquals(Arrays.asList(), titulos(dao.getAll(5, 2)));
		// Matching ignores case, so "jAvA" finds both titles containing Java and skips SQLite.
		assertEquals(Arrays.asList("Java", "Swing em JAVA"), titulos(dao.getWithTitle("jAvA")));
		assertEquals(3, dao.getWithTitle("").size());
	}
}
