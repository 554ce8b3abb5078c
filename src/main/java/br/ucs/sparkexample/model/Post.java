/*
 * Holds one blog post as mutable fields with plain getters and setters. The id and version stay 0
 * until they are set. The categories start as an empty list unless a constructor or setter
 * replaces it.
 */
package br.ucs.sparkexample.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A blog post. The version starts at 0 and is raised by the store on each update.
 */
public class Post {

	protected int id;
	protected String title;
	protected String content;
	protected List<String> categories = new ArrayList<>();
	protected int version;

	public Post() {
	}

	public Post(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public Post(String title, String content, List<String> categories) {
		this(title, content);
		// Keeps the given list itself, so a null argument leaves categories null; the table
		// model's join turns that null into an empty string.
		this.categories = categories;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
