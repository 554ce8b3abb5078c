/*
 * Stores posts in a SQLite file through JDBC, opening one connection per method call and closing
 * it with try-with-resources. Categories live in one string column, written with StringUtils and
 * turned back into a list in resultSetToPost. Insert starts the version at 0, and each update
 * writes the stored version plus one. Paging and title search load every row through getAll and
 * then cut or filter the list in memory. SQL errors are printed and turned into 0, null or an
 * empty list rather than thrown.
 */
package br.ucs.sparkexample.persistence.sqlite;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.persistence.PostDAO;
import br.ucs.sparkexample.util.StringUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.JDBC;

public class SQLitePostDAO implements PostDAO {

	/**
	 * A relative file name, so the database lives in the process's working directory, and SQLite
	 * creates the file on the first connection.
	 */
	private static final String NOME_BANCO = "spark-example.db";

	/**
	 * Each new instance registers the driver again and runs the table creation, so callers can
	 * create one instance per operation.
	 */
	public SQLitePostDAO() {
		try {
			DriverManager.registerDriver(new JDBC());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		createTables();
	}

	@Override
	public int insert(Post post) {
		// The id SQLite gave the new row, or 0 on SQL error.
		int id = 0;
		System.out.println("Inserindo Post com title = " + post.getTitle());
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			PreparedStatement pstmt = connection
					.prepareStatement("INSERT INTO POST(TITLE,CONTENT, CATEGORIES, VERSION) VALUES(?,?,?,?)");
			pstmt.setString(1, post.getTitle());
			pstmt.setString(2, post.getContent());
			pstmt.setString(3, StringUtils.stringListToString(post.getCategories()));
			// New rows always start at version 0, whatever version the Post holds.
			pstmt.setInt(4, 0);
			pstmt.executeUpdate();
			// ID INTEGER PRIMARY KEY makes ID the SQLite rowid, so the generated key is the new
			// id. The passed Post's own id is not changed.
			ResultSet keys = pstmt.getGeneratedKeys();
			if (keys.next()) {
				id = keys.getInt(1);
			}
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return id;
	}

	@Override
	public int update(Post post) {
		System.out.println("Alterando Post com id = " + post.getId());
		// Antes de atualizar, verifica qual é a versão do post no banco
		Post antes = get(post.getId());
		if (antes == null) {
			// Não achou a versão, então não vai alterar nada
			post.setVersion(0);
		} else {
			// Ok, incrementando a versão
			post.setVersion(antes.getVersion() + 1);
		}
		int retorno = 0;
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			PreparedStatement pstmt = connection
					.prepareStatement("UPDATE POST SET TITLE = ?, CONTENT = ?, CATEGORIES = ?, VERSION = ? WHERE ID = ?");
			pstmt.setString(1, post.getTitle());
			pstmt.setString(2, post.getContent());
			pstmt.setString(3, StringUtils.stringListToString(post.getCategories()));
			pstmt.setInt(4, post.getVersion());
			pstmt.setInt(5, post.getId());
			// Holds the number of rows changed: 1 when the id exists, 0 when it does not or on
			// error. Example: a stored version of 2 means version 3 is written.
			retorno = pstmt.executeUpdate();
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return retorno;
	}

	@Override
	public int delete(int id) {
		System.out.println("Excluindo Post com id = " + id);
		int retorno = 0;
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			PreparedStatement pstmt = connection.prepareStatement("DELETE FROM POST WHERE ID = ?");
			pstmt.setInt(1, id);
			// 1 when a row was deleted, 0 when no row has that id or on error.
			retorno = pstmt.executeUpdate();
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return retorno;
	}

	@Override
	public Post get(int id) {
		System.out.println("Buscando Post com id = " + id);
		Post p = null;
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			PreparedStatement pstmt = connection
					.prepareStatement("SELECT ID, TITLE,CONTENT, CATEGORIES, VERSION FROM POST WHERE ID = ?");
			pstmt.setInt(1, id);
			ResultSet rs = pstmt.executeQuery();
			// ID is the primary key, so at most one row matches, and when no row matches p stays
			// null.
			while (rs.next()) {
				p = resultSetToPost(rs);
			}
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return p;
	}

	@Override
	public List<Post> getAll() {
		System.out.println("Buscando todos os Posts");
		List<Post> posts = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			Statement stmt = connection.createStatement();
			// Rows come back sorted by ascending id, the same order MemoryPostDAO gives.
			ResultSet rs = stmt.executeQuery("SELECT ID, TITLE,CONTENT, CATEGORIES, VERSION FROM POST ORDER BY ID");
			while (rs.next()) {
				posts.add(resultSetToPost(rs));
			}
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
		return posts;
	}

	@Override
	public List<Post> getAll(int start, int limit) {
		List<Post> posts = getAll();
		if (start < 0) {
			start = 0;
		}
		if (start > posts.size()) {
			start = posts.size();
		}
		// Example with 5 posts: start 3 and limit 10 clamp the limit to 5 and the end from 8 to 5,
		// giving the posts at indexes 3 and 4. A start of 9 becomes 5, giving an empty list.
		if (limit >= posts.size()) {
			limit = posts.size();
		}
		System.out.println("Buscando " + limit + " posts a partir do post " + start);
		int end = start + limit;
		if (end > posts.size()) {
			end = posts.size();
		}
		// A start beyond the list size gives an empty list; the result is a view of the loaded
		// list.
		return posts.subList(start, end);
	}

	@Override
	public List<Post> getWithTitle(String title) {
		System.out.println("Buscando todos os Posts com título contendo " + title);
		if (title == null || title.isEmpty()) {
			return getAll();
		}
		// Filtra em memória, sem diferenciar maiúsculas de minúsculas
		List<Post> withTitle = new ArrayList<>();
		for (Post post : getAll()) {
			if ( post.getTitle().toLowerCase().contains(title.toLowerCase()) ) {
				withTitle.add(post);
			}
		}
		return withTitle;
	}

	/**
	 * Columns are read by name, so their order in the SELECT does not matter, and the CATEGORIES
	 * string is split back into a list.
	 */
	private Post resultSetToPost(ResultSet rs) throws SQLException {
		Post p = new Post();
		p.setId(rs.getInt("ID"));
		p.setTitle(rs.getString("TITLE"));
		p.setContent(rs.getString("CONTENT"));
		p.setVersion(rs.getInt("VERSION"));
		p.setCategories(StringUtils.stringToStringList(rs.getString("CATEGORIES")));
		return p;
	}

	private void createTables() {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + NOME_BANCO);) {
			Statement stmt = connection.createStatement();
			// IF NOT EXISTS keeps existing rows, which lets every new instance run this safely.
			stmt.execute("CREATE TABLE IF NOT EXISTS POST(" + "ID INTEGER PRIMARY KEY," + " TITLE VARCHAR,"
					+ " CATEGORIES VARCHAR," + " CONTENT VARCHAR," + " VERSION INTEGER " + " )");
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
		}
	}

}
