/*
 * Storage operations for posts. MemoryPostDAO returns ids from update and delete, while
 * SQLitePostDAO returns affected row counts.
 */
package br.ucs.sparkexample.persistence;

import br.ucs.sparkexample.model.Post;

import java.util.List;

public interface PostDAO {

	public int insert(Post post);

	public int update(Post post);

	public int delete(int id);

	public Post get(int id);

	public List<Post> getAll();

	public List<Post> getAll(int start, int limit);

	public List<Post> getWithTitle(String title);
}
