/*
 * Adapts a list of posts to a Swing table. Each row reads one post, and each of the five columns
 * picks one of its properties, with the categories joined into one comma-separated string.
 * setPosts swaps in a new list and fires a data-changed event so the table redraws from it.
 */
package br.ucs.sparkexample.gui;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of posts, one row a post, with the columns of the edit dialog.
 */
public class PostTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final String[] COLUNAS = { "Id", "Título", "Categorias", "Conteúdo", "Versão" };
	/**
	 * Starts empty, so the table shows no rows before the first setPosts.
	 */
	private List<Post> posts = new ArrayList<>();

	public List<Post> getPosts() {
		return posts;
	}

	public void setPosts(List<Post> posts) {
		this.posts = posts;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return posts.size();
	}

	@Override
	public int getColumnCount() {
		return COLUNAS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUNAS[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		Post post = posts.get(row);
		switch (column) {
		case 0:
			return post.getId();
		case 1:
			return post.getTitle();
		case 2:
			return StringUtils.stringListToString(post.getCategories());
		case 3:
			return post.getContent();
		// Column 4, Versão, lands here, and so would any larger index.
		default:
			return post.getVersion();
		}
	}
}
