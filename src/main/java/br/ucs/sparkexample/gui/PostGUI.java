/*
 * A modal dialog for creating, changing or removing one post. When given an existing post, it
 * fills the fields and offers Alterar and Remover. When given null, it offers only Incluir and
 * starts from a blank Post. Each button copies the fields into the post, runs the action through a
 * new SQLitePostDAO, asks the parent PostsGUI to reload its list and then disposes the dialog. The
 * constructor builds and shows the dialog last, and because the dialog is modal it returns only
 * after the dialog closes.
 */
package br.ucs.sparkexample.gui;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.persistence.PostDAO;
import br.ucs.sparkexample.persistence.sqlite.SQLitePostDAO;
import br.ucs.sparkexample.util.StringUtils;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PostGUI extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPanel fundo;
	private JPanel botoes;
	private JButton bInsere;
	private JButton bAltera;
	private JButton bRemove;
	private JTextField tId;
	private JTextField tTitulo;
	private JTextField tCategorias;
	private JTextField tConteudo;
	private JTextField tVersao;
	/**
	 * The post being edited. It is never null after the constructor, because a null argument is
	 * replaced by a fresh Post.
	 */
	private Post post;

	public PostGUI(PostsGUI parent, Post post) {
		super(parent, "Cadastro de Postagem");
		this.post = post;
		fundo = new JPanel(new BorderLayout());
		botoes = new JPanel(new FlowLayout());

		tId = new JTextField(10);
		// The id is shown but cannot be edited. telaParaPost reads it back, so update and delete
		// target the row that was loaded.
		tId.setEnabled(false);
		tTitulo = new JTextField(60);
		tCategorias = new JTextField(100);
		tConteudo = new JTextField(255);
		tVersao = new JTextField(10);
		// The version is display only. telaParaPost never reads it, and SQLitePostDAO.update
		// computes the stored version on its own.
		tVersao.setEnabled(false);

		// Columns are label, gap, field, wider gap, label, gap, field. Rows alternate content and
		// 3dlu gaps, and the labels and fields fill rows 3 to 11.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref, 7dlu, right:pref, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);

		// Columns 1 and 5 share one width and columns 3 and 7 share another, so both label/field
		// pairs line up.
		layout.setColumnGroups(new int[][] { { 1, 5 }, { 3, 7 } });
		CellConstraints cc = new CellConstraints();

		builder.addLabel("Id", cc.xy(1, 3));
		// Id and Versão span only column 3, while the text fields below span from column 3 through
		// column 7.
		builder.add(tId, cc.xyw(3, 3, 1));
		builder.addLabel("Título", cc.xy(1, 5));
		builder.add(tTitulo, cc.xyw(3, 5, 5));
		builder.addLabel("Categorias", cc.xy(1, 7));
		builder.add(tCategorias, cc.xyw(3, 7, 5));
		builder.addLabel("Conteúdo", cc.xy(1, 9));
		builder.add(tConteudo, cc.xyw(3, 9, 5));
		builder.addLabel("Versão", cc.xy(1, 11));
		builder.add(tVersao, cc.xyw(3, 11, 1));

		fundo.add(builder.getPanel(), BorderLayout.CENTER);

		bInsere = new JButton("Incluir");
		bInsere.addActionListener(this);
		bAltera = new JButton("Alterar");
		bAltera.addActionListener(this);
		bRemove = new JButton("Remover");
		bRemove.addActionListener(this);

		if (this.post != null) {
			botoes.add(bAltera);
			botoes.add(bRemove);
			// This must run after the fields are created, because it writes into them.
			postParaTela();
		} else {
			botoes.add(bInsere);
			// A blank Post lets telaParaPost fill in the values without a null check.
			this.post = new Post();
		}

		fundo.add(botoes, BorderLayout.SOUTH);
		getContentPane().add(fundo);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				acaoSair();
			}
		});
		pack();
		setLocationRelativeTo(null);
		// Modality must be set before setVisible, so that setVisible blocks until dispose. The
		// caller's next statement runs only after the dialog is gone.
		setModal(true);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * The id the database assigns is not stored on the post, because the parent reloads the whole
	 * list from the database right after.
	 */
	private void acaoInserir() {
		telaParaPost();
		PostDAO dao = new SQLitePostDAO();
		dao.insert(post);
		((PostsGUI) getParent()).acaoAtualizar(false);
		dispose();
	}

	private void acaoAlterar() {
		telaParaPost();
		PostDAO dao = new SQLitePostDAO();
		// update reads the stored version and writes it back incremented by one.
		dao.update(post);
		((PostsGUI) getParent()).acaoAtualizar(false);
		dispose();
	}

	private void acaoRemover() {
		// Only the id read back from the disabled Id field matters to the delete.
		telaParaPost();
		PostDAO dao = new SQLitePostDAO();
		dao.delete(post.getId());
		((PostsGUI) getParent()).acaoAtualizar(false);
		dispose();
	}

	private void acaoSair() {
		dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the buttons added in the constructor are shown, so a dialog for an existing post
		// never fires bInsere.
		if (e.getSource() == bInsere) {
			acaoInserir();
		} else if (e.getSource() == bRemove) {
			acaoRemover();
		} else if (e.getSource() == bAltera) {
			acaoAlterar();
		}
	}

	private void postParaTela() {
		// The int id and version are formatted as text, and the category list is joined into one
		// string.
		tId.setText(Integer.toString(post.getId()));
		tTitulo.setText(post.getTitle());
		tConteudo.setText(post.getContent());
		tCategorias.setText(StringUtils.stringListToString(post.getCategories()));
		tVersao.setText(Integer.toString(post.getVersion()));
	}

	private void telaParaPost() {
		// An empty Id field, as with a new post, fails to parse and leaves the post's current id
		// unchanged.
		try {
			post.setId(Integer.parseInt(tId.getText()));
		} catch (NumberFormatException e) {
		}
		post.setTitle(tTitulo.getText());
		post.setContent(tConteudo.getText());
		// The category text is split back into a list, the reverse of what postParaTela writes.
		post.setCategories(StringUtils.stringToStringList(tCategorias.getText()));
	}
}
