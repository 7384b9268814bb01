/*
 * Closes a dialog by disposing the JDialog it wraps, for code that sees only DialogInterface.
 */
package unnamed;

import javax.swing.JDialog;

final class DialogCloser implements DialogInterface
{
	private JDialog dialog;

	DialogCloser( JDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void close()
	{
		dialog.dispose();
	}
}
