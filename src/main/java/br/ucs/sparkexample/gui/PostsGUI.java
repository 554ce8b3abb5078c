/*
 * The main window, which lists the stored posts in a table backed by PostTableModel. acaoAtualizar
 * loads every post through a new SQLitePostDAO and installs a fresh model. Selecting a row opens a
 * modal PostGUI for that post, and the insert button opens one for a new post. PostGUI calls
 * acaoAtualizar(false) after each change, so the table follows the database. The disparaEvento
 * flag lets the selection listener ignore events raised while a model is being swapped in, and
 * closing the window ends the process.
 */
package br.ucs.sparkexample.gui;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.persistence.PostDAO;
import br.ucs.sparkexample.persistence.sqlite.SQLitePostDAO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PostsGUI extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JPanel fundo;
	protected JPanel botoes;
	private JButton bNovo;
	private JButton bRefresh;
	protected JTable tabelaDePosts;
	private JScrollPane scroll;
	/**
	 * Gates the selection listener. It starts false, and the constructor's first refresh leaves it
	 * true.
	 */
	private boolean disparaEvento = false;

	public PostsGUI() {
		super("Postagens Cadastradas");
		fundo = new JPanel(new BorderLayout());
		botoes = new JPanel(new FlowLayout());
		bNovo = new JButton("Inserir nova postagem");
		bNovo.addActionListener(this);
		bRefresh = new JButton("Atualizar lista");
		bRefresh.addActionListener(this);
		botoes.add(bNovo);
		botoes.add(bRefresh);

		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		// The table needs a model from the start, and acaoAtualizar replaces this one with a model
		// holding the stored posts.
		tabelaDePosts = new JTable(new PostTableModel());
		ListSelectionModel listSelectionModel = tabelaDePosts.getSelectionModel();
		listSelectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a gesture that leaves a row selected opens a dialog.
				if (disparaEvento) {
					if (e.getValueIsAdjusting() || tabelaDePosts.getSelectedRow() < 0) {
						return;
					}
					PostTableModel postTableModel = (PostTableModel) tabelaDePosts.getModel();
					// Opens the row selected now, not the end of the range whose selection changed.
					Post post = postTableModel.getPosts().get(tabelaDePosts.getSelectedRow());
					// The dialog is modal, so this call returns only after it closes, and by then
					// PostGUI may already have reloaded the table.
					new PostGUI(PostsGUI.this, post);
				}
			}
		});
		scroll = new JScrollPane(tabelaDePosts);
		fundo.add(scroll, BorderLayout.CENTER);
		setSize(500, 300);
		// Closing the window ends the whole process, and the listener added below does the same
		// through acaoSair.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// The posts are loaded before the window is made visible.
		acaoAtualizar(true);
		setLocationRelativeTo(null);
		setVisible(true);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				acaoSair();
			}
		});
	}

	/**
	 * Constructing the frame builds and shows it, and the process keeps running until the window
	 * is closed.
	 */
	public static void main(String s[]) {
		new PostsGUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bNovo) {
			acaoNovo();
		} else if (e.getSource() == bRefresh) {
			acaoAtualizar(false);
		}
	}

	private void acaoNovo() {
		// Null makes PostGUI offer only the insert action.
		new PostGUI(this, null);
	}

	/**
	 * Example: PostGUI calls this with false after a save. The flag is false while the new model
	 * is set, so a selection change raised by the swap opens no second dialog. The flag is then
	 * set back to true for user clicks.
	 */
	void acaoAtualizar(boolean disparaEvento) {
		this.disparaEvento = disparaEvento;
		PostDAO dao = new SQLitePostDAO();
		// On a database error getAll returns an empty list.
		List<Post> posts = dao.getAll();
		PostTableModel postTableModel = new PostTableModel();
		postTableModel.setPosts(posts);
		tabelaDePosts.setModel(postTableModel);
		// The flag is re-enabled whatever argument was passed, so later user selections always
		// reach the dialog.
		this.disparaEvento = true;
	}

	private void acaoSair() {
		System.exit(0);
	}
}
