/*
 * Exercises the main window end to end. It inserts, edits, refreshes and removes posts through
 * buttons, table selection and dialog fields, and checks table cells after each step. Helpers walk
 * the container tree to find components, poll for the edit dialog, and read cells on the event
 * thread. Two posts are written straight through the SQLite store to check that refreshing picks
 * them up.
 */
package br.ucs.sparkexample.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.ucs.sparkexample.model.Post;
import br.ucs.sparkexample.persistence.sqlite.SQLitePostDAO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the window as a user does, on a spark-example.db made anew in target/. The dialogs are
 * modal, so what opens one is pressed through invokeLater.
 */
public class PostsGUITest {

	private PostsGUI janela;

	@Before
	public void abreJanela() throws Exception {
		// With the file gone, the window opens on an empty table; invokeAndWait makes sure janela
		// is set before the test body runs.
		new File("spark-example.db").delete();
		SwingUtilities.invokeAndWait(() -> janela = new PostsGUI());
	}

	@After
	public void fechaJanela() throws Exception {
		// Disposes every window, including a dialog left open, so none carries over into the next
		// test.
		for (Window window : Window.getWindows()) {
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	private static void naEDT(Runnable acao) throws Exception {
		SwingUtilities.invokeAndWait(acao);
	}

	/**
	 * Depth-first, parent before children, so components come back in tree order; the dialog's
	 * text fields are then addressed by index in that order.
	 */
	private static <T> void procura(Container container, Class<T> tipo, List<T> achados) {
		for (Component c : container.getComponents()) {
			if (tipo.isInstance(c)) {
				achados.add(tipo.cast(c));
			}
			if (c instanceof Container) {
				procura((Container) c, tipo, achados);
			}
		}
	}

	private static void pressiona(Container container, String texto) {
		List<AbstractButton> botoes = new ArrayList<>();
		procura(container, AbstractButton.class, botoes);
		// Clicks the first button with that exact text; get() throws if none matches, which fails
		// the test.
		botoes.stream().filter(b -> b.getText().equals(texto)).findFirst().get().doClick();
	}

	/** Waits for the edit dialog; its fields are Id, Título, Categorias, Conteúdo, Versão. */
	private static PostGUI esperaDialogo() throws Exception {
		// Up to 100 checks 100 ms apart, about ten seconds in all before failing.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof PostGUI && window.isShowing()) {
					return (PostGUI) window;
				}
			}
			Thread.sleep(100);
		}
		fail("O diálogo não abriu");
		// Never reached because fail throws, but the method still needs a return.
		return null;
	}

	private static List<JTextField> campos(PostGUI dialogo) {
		List<JTextField> campos = new ArrayList<>();
		procura(dialogo, JTextField.class, campos);
		return campos;
	}

	private PostGUI selecionaLinha(int linha) throws Exception {
		// Selecting a row opens the modal dialog, so the selection is queued and the test thread
		// stays free to wait for it.
		SwingUtilities.invokeLater(() -> janela.tabelaDePosts.setRowSelectionInterval(linha, linha));
		return esperaDialogo();
	}

	private String celula(int linha, int coluna) throws Exception {
		AtomicReference<Object> valor = new AtomicReference<>();
		// The AtomicReference carries the value out of the lambda, and String.valueOf turns an int
		// such as the version 0 into "0".
		naEDT(() -> valor.set(janela.tabelaDePosts.getValueAt(linha, coluna)));
		return String.valueOf(valor.get());
	}

	@Test
	public void incluiAlteraAtualizaERemove() throws Exception {
		SwingUtilities.invokeLater(() -> pressiona(janela.botoes, "Inserir nova postagem"));
		PostGUI dialogo = esperaDialogo();
		naEDT(() -> {
			campos(dialogo).get(1).setText("Primeiro");
			campos(dialogo).get(2).setText("#a, #b");
			campos(dialogo).get(3).setText("Conteúdo");
			pressiona(dialogo, "Incluir");
		});
		assertEquals("Primeiro", celula(0, 1));
		// A newly inserted post starts at version 0.
		assertEquals("0", celula(0, 4));

		PostGUI edicao = selecionaLinha(0);
		naEDT(() -> {
			assertEquals("Primeiro", campos(edicao).get(1).getText());
			assertEquals("#a, #b", campos(edicao).get(2).getText());
			assertEquals("Conteúdo", campos(edicao).get(3).getText());
			campos(edicao).get(1).setText("Alterado");
			pressiona(edicao, "Alterar");
		});
		assertEquals("Alterado", celula(0, 1));
		// One Alterar raises the version from 0 to 1.
		assertEquals("1", celula(0, 4));

		new SQLitePostDAO().insert(new Post("Segundo", ""));
		new SQLitePostDAO().insert(new Post("Terceiro", ""));
		naEDT(() -> pressiona(janela.botoes, "Atualizar lista"));
		// The edited post plus the two written directly make 3 rows, which appear only after the
		// refresh.
		assertEquals(3, janela.tabelaDePosts.getRowCount());

		// Closing row 3's dialog leaves it selected; a click on row 1 must open post 1.
		PostGUI terceiro = selecionaLinha(2);
		naEDT(() -> terceiro.dispatchEvent(new WindowEvent(terceiro, WindowEvent.WINDOW_CLOSING)));
		PostGUI primeiro = selecionaLinha(0);
		naEDT(() -> {
			assertEquals("Alterado", campos(primeiro).get(1).getText());
			pressiona(primeiro, "Remover");
		});
		assertEquals(2, janela.tabelaDePosts.getRowCount());
		// With post 1 removed, Segundo moves up to row 0.
		assertEquals("Segundo", celula(0, 1));

		// Deselecting the row left selected opens nothing.
		PostGUI segundo = selecionaLinha(0);
		naEDT(() -> segundo.dispatchEvent(new WindowEvent(segundo, WindowEvent.WINDOW_CLOSING)));
		naEDT(() -> janela.tabelaDePosts.clearSelection());
		assertEquals(-1, janela.tabelaDePosts.getSelectedRow());
	}
}
