/*
 * Asks a span of the day (from, to), as the hours a user may connect in. Built modal with the
 * prompt to show and the span to start from (null: 08:00 to 18:00); getTimeSlot gives the span
 * typed, null when the user cancelled. A span must end after it starts.
 */
package facturacion.cliente;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import reutil.TimeOfDay;
import reutil.TimeSlot;
import reutil.UtilI;

/**
 * The dialog is always modal and the constructor calls setVisible(true), so the constructor
 * returns only after the dialog closes; getTimeSlot can then be read at once.
 */
public class TimeSlotDialog extends JDialog implements ActionListener {

    /**
     * Stays null unless accept's check passes. Cancelar and closing the window both leave it null.
     */
    private TimeSlot timeSlot = null;

    public TimeSlotDialog(Window parent, String prompt, TimeSlot initial) {
        super(parent, "Horario", Dialog.DEFAULT_MODALITY_TYPE);
        initComponents(prompt);
        // Each time is placed on today's date only to feed the spinner. time() reads back just the
        // hour and minute.
        fromSpinner.setValue(date(initial == null ? new TimeOfDay(8, 0) : initial.from));
        toSpinner.setValue(date(initial == null ? new TimeOfDay(18, 0) : initial.to));
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    /**
     * Only the hour and minute are set; the date, seconds and milliseconds stay as the current
     * time, which nothing reads back.
     */
    private static Date date(TimeOfDay t) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, t.hour);
        c.set(Calendar.MINUTE, t.minute);
        return c.getTime();
    }

    /**
     * Both conversions use the default Calendar and time zone, so a value set with date() reads
     * back with the same hour and minute.
     */
    private static TimeOfDay time(JSpinner spinner) {
        Calendar c = Calendar.getInstance();
        c.setTime((Date) spinner.getValue());
        return new TimeOfDay(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private void accept() {
        TimeOfDay from = time(fromSpinner), to = time(toSpinner);
        // A "to" that TimeOfDay.compareTo doesn't place after "from" is refused, equal times
        // included, and the dialog stays open with timeSlot still null.
        if (from.compareTo(to) >= 0) {
            UtilI.showWarning(this, "La hora de término debe ser posterior a la de inicio.");
            return;
        }
        timeSlot = new TimeSlot(from, to);
        setVisible(false);
        dispose();
    }

    private void initComponents(String prompt) {
        JPanel mainPanel = new JPanel(new AbsoluteLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        fromSpinner = new JSpinner(new SpinnerDateModel());
        toSpinner = new JSpinner(new SpinnerDateModel());
        // The HH:mm pattern shows and edits only the hour, in 24-hour form, and the minute.
        fromSpinner.setEditor(new JSpinner.DateEditor(fromSpinner, "HH:mm"));
        toSpinner.setEditor(new JSpinner.DateEditor(toSpinner, "HH:mm"));
        acceptButton = new JButton("Aceptar");
        cancelButton = new JButton("Cancelar");
        acceptButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Closing the window counts as Cancelar: timeSlot stays null.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());
        mainPanel.add(new JLabel(prompt), new AbsoluteConstraints(10, 10, -1, -1));
        mainPanel.add(new JLabel("Desde"), new AbsoluteConstraints(10, 43, -1, -1));
        mainPanel.add(fromSpinner, new AbsoluteConstraints(60, 40, 70, -1));
        mainPanel.add(new JLabel("Hasta"), new AbsoluteConstraints(150, 43, -1, -1));
        mainPanel.add(toSpinner, new AbsoluteConstraints(200, 40, 70, -1));
        buttonPanel.add(acceptButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, new AbsoluteConstraints(10, 75, 280, 35));
        getContentPane().add(mainPanel, new AbsoluteConstraints(0, 0, 300, 115));
        // Enter reaches Aceptar through the root pane's default button, so it goes through the
        // same check as a click.
        getRootPane().setDefaultButton(acceptButton);
        pack();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == acceptButton) {
            accept();
        } else if (evt.getSource() == cancelButton) {
            setVisible(false);
            dispose();
        }
    }

    private JSpinner fromSpinner;
    private JSpinner toSpinner;
    private JButton acceptButton;
    private JButton cancelButton;
}
