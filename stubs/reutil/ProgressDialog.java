/*
 * Stand-in for the maker's shared library class ProgressDialog (package reutil): runs a
 * BackgroundTask in its own thread under a modal window that shows its progress and, when the
 * task allows it, a button to stop it. An error of the task is shown. Written from its callers.
 */
package reutil;

import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.*;

public class ProgressDialog extends JDialog {
  private final BackgroundTask task;

  public ProgressDialog(Window owner, boolean modal, final BackgroundTask task) {
    super(owner, task.title, ModalityType.APPLICATION_MODAL);
    this.task = task;
    final JLabel state = new JLabel("Procesando...", SwingConstants.CENTER);
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    JButton stop = new JButton("Detener");
    stop.setVisible(task.cancellable);
    stop.addActionListener(e -> { task.cancelRequested = true; state.setText("Deteniendo..."); });
    JPanel p = new JPanel(new BorderLayout(8, 8));
    p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    p.add(state, BorderLayout.NORTH);
    p.add(bar, BorderLayout.CENTER);
    p.add(stop, BorderLayout.SOUTH);
    getContentPane().add(p);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    setSize(380, 140);
    setLocationRelativeTo(owner);
    final Thread worker = new Thread(() -> {
      try {
        task.run();
      } catch (RuntimeException e) {
        task.error = e;
      }
    }, task.title);
    // Shows the progress, and closes the window once the task has ended.
    final Timer timer = new Timer(300, null);
    timer.addActionListener(e -> {
      String s = task.progress();
      if (s != null && !task.cancelRequested) state.setText(s);
      if (!worker.isAlive()) { timer.stop(); dispose(); }
    });
    worker.start();
    timer.start();
    setVisible(true);
    try { worker.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    if (task.error != null) UtilI.showError(owner, task.error);
  }

  /** The task completed without error and was not stopped. */
  public boolean succeeded() { return task.succeeded(); }
  public boolean isCompletado() { return succeeded(); }
  public boolean completado() { return succeeded(); }
}
