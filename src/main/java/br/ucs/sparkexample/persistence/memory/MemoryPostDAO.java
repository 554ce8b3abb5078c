/*
 * Keeps posts in a HashMap keyed by id, taking ids from a counter that starts at 1. The
 * constructor seeds three sample posts, so a new instance holds ids 1, 2 and 3 and the next insert
 * gets 4. Every query goes through getAll, which sorts by id, and paging and title search cut or
 * filter that sorted list.
 */
package br.ucs.sparkexample.persistence.memory;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.persistence.PostDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MemoryPostDAO implements PostDAO {

	/**
	 * Ids are never reused: a delete leaves a gap, and insert always takes the current value and
	 * then advances it.
	 */
	private int nextId = 1;
	private Map<Integer, Post> posts = new HashMap<>();

	public MemoryPostDAO() {
		// Inclusão de posts pré-prontos
		Post p = new Post("Teste 1", "Post de testes 1");
		this.insert(p);
		p = new Post("Teste 2", "Post de testes 2");
		this.insert(p);
		List<String> categories = new ArrayList<>();
		categories.add("#teste");
		categories.add("#sparframework");
		p = new Post("Teste 3", "Post de testes 3", categories);
		this.insert(p);
	}

	@Override
	public int insert(Post post) {
		Integer id = nextId++;
		post.setId(id);
		// Stores the given object itself, so later changes to it are visible through the map.
		posts.put(id, post);
		return id;
	}

	@Override
	public int update(Post post) {
		// Adds the post if its id is absent, and returns that id either way.
		posts.put(post.getId(), post);
		return post.getId();
	}

	@Override
	public int delete(int id) {
		// Removing an absent id does nothing and still returns that id.
		posts.remove(id);
		return id;
	}

	@Override
	public Post get(int id) {
		return posts.get(id);
	}

	@Override
	public List<Post> getAll() {
		return posts.keySet().stream().sorted().map(id -> posts.get(id)).collect(Collectors.toList());
	}

	@Override
	public List<Post> getAll(int start, int limit) {
		// A negative start counts from 0; the page is cut at the end of the list.
		return getAll().stream().skip(Math.max(start, 0)).limit(limit).collect(Collectors.toList());
	}

	@Override
	public List<Post> getWithTitle(String title) {
		// A null or empty filter returns every post; the match ignores case.
		if (title == null || title.isEmpty()) {
			return getAll();
		}
		return getAll().stream().filter(post -> post.getTitle().toLowerCase().contains(title.toLowerCase()))
				.collect(Collectors.toList());
	}	
}
