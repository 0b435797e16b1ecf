/*
 * Drives the QCA402x and QCA401x New Project wizards through their SWT widgets. Dialog opens a
 * wizard without blocking, finds the page's Text, Combo and Button controls by their index in a
 * depth-first walk, types and selects values, then presses Finish. finishAs checks the location,
 * natures, builders and files that both wizards must produce. The per-wizard tests then check the
 * .cproject or preference contents that depend on the chosen chipset and variant. The other tests
 * cover the error dialog for a location that is a file and the page's validation messages, and
 * every workspace project is deleted after each test.
 */
package com.qualcomm.qce.sde.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The two New Project wizards, opened in a WizardDialog as the IDE opens them, their pages filled
 * in through their widgets and finished.
 */
public class QCA402xProjectWizardTest {

	/**
	 * The exact nature ids a finished project must have; assertArrayEquals compares their order
	 * too, and QCA40xProjectCommonTest reuses this array.
	 */
	static final String[] NATURES = { "qca402xplugin.QCA402xNature", "org.eclipse.cdt.core.cnature",
			"org.eclipse.cdt.core.ccnature", "org.eclipse.cdt.managedbuilder.core.managedBuildNature",
			"org.eclipse.cdt.managedbuilder.core.ScannerConfigNature", "com.tensilica.xide.cdt.ServiceCProjectNature",
			"com.tensilica.xide.cdt.XideManagedProjectNature", "com.tensilica.xide.cdt.ServiceCProjectExeNature" };

	/** A WizardDialog whose Finish button the test can press. */
	static class Dialog extends WizardDialog {
		Dialog(INewWizard wizard) {
			super(null, wizard);
			// The wizard is initialised as the workbench would do it, before open creates its
			// pages.
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			// Without this, open would run the event loop and return only once the dialog closed,
			// so the test could never reach the widgets.
			setBlockOnOpen(false);
			open();
		}

		WizardPage page() {
			return (WizardPage) getCurrentPage();
		}

		<T extends Control> T widget(Class<T> type, int index) {
			// The index counts matching controls in depth-first order over the page's tree, so
			// adding or reordering widgets on a page shifts every index the tests use.
			return find((Composite) page().getControl(), type, new ArrayList<T>()).get(index);
		}

		void type(int textIndex, String text) {
			widget(Text.class, textIndex).setText(text);
		}

		void choose(int comboIndex, String item) {
			Combo combo = widget(Combo.class, comboIndex);
			// A select made from code sends no Selection event in SWT, so the event is sent by
			// hand to run the page's listener.
			combo.select(combo.indexOf(item));
			combo.notifyListeners(SWT.Selection, new Event());
		}

		/**
		 * Types the name and the folder (as by hand, with no trailing separator), chooses the two
		 * combos' items, presses Finish and checks what both wizards give every project; returns
		 * the project's folder.
		 */
		Path finishAs(String name, Path folder, String firstItem, String secondItem) throws Exception {
			type(0, name);
			type(1, folder.toString());
			choose(0, firstItem);
			choose(1, secondItem);
			assertTrue(getWizard().canFinish());
			// finishPressed is the WizardDialog method behind the Finish button; it calls
			// performFinish and closes the dialog when that succeeds.
			finishPressed();

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			// The typed folder is the parent, and the project lives in folder/name, e.g.
			// <temp>/demo402x.
			Path location = folder.resolve(name);
			assertEquals(location.toString(), project.getLocation().toOSString());
			assertNaturesAndBuilders(project);
			assertTrue(read(location.resolve(".xxproject")).contains("<propertyGroup name=\"library.dependencies\"/>"));
			assertTrue(Files.isDirectory(location.resolve(".settings/targets")));
			return location;
		}

		/**
		 * Presses Finish; returns the texts of the labels and text fields of the first dialog that
		 * it opens, and closes that dialog.
		 */
		List<String> finishReadingWhatItShows() {
			Display display = getShell().getDisplay();
			// The shells that exist before Finish are remembered, so the poller can tell the new
			// dialog apart from the wizard's own shell.
			List<Shell> before = Arrays.asList(display.getShells());
			List<String> shown = new ArrayList<String>();
			Runnable closeNewDialog = new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if (!before.contains(shell) && shell.isVisible()) {
							for (Control control : find(shell, Control.class, new ArrayList<Control>())) {
								// Labels and text fields add their text and any other control adds
								// an empty string, so the list keeps one entry per control.
								shown.add(control instanceof Label ? ((Label) control).getText() : control instanceof Text ? ((Text) control).getText() : "");
							}
							shell.close();
							return;
						}
					}
					// No new visible shell has appeared yet, so the poll runs again in 100 ms; the
					// error dialog's own event loop, entered inside finishPressed, is what runs
					// these timers.
					display.timerExec(100, this);
				}
			};
			// The test harness keeps error dialogs closed; this one is to be seen.
			ErrorDialog.AUTOMATED_MODE = false;
			display.timerExec(100, closeNewDialog);
			finishPressed();
			// A delay of -1 cancels the runnable, so no poll is left pending when no dialog
			// opened.
			display.timerExec(-1, closeNewDialog);
			// Set back to true for the tests that follow.
			ErrorDialog.AUTOMATED_MODE = true;
			return shown;
		}

		/**
		 * Each child is tested before its own children, which fixes the order the indexes in
		 * widget follow; matches accumulate in found, which is also returned.
		 */
		private static <T extends Control> List<T> find(Composite parent, Class<T> type, List<T> found) {
			for (Control child : parent.getChildren()) {
				if (type.isInstance(child)) {
					found.add(type.cast(child));
				}
				if (child instanceof Composite) {
					find((Composite) child, type, found);
				}
			}
			return found;
		}
	}

	static String read(Path file) throws Exception {
		return Files.readString(file);
	}

	static void assertNaturesAndBuilders(IProject project) throws Exception {
		assertArrayEquals(NATURES, project.getDescription().getNatureIds());
		List<String> builders = new ArrayList<String>();
		for (ICommand command : project.getDescription().getBuildSpec()) {
			builders.add(command.getBuilderName());
		}
		// Builders are checked only for presence, since the spec may hold others in any order; the
		// list is printed on failure.
		assertTrue(builders.containsAll(Arrays.asList("org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder",
				"com.qualcomm.qce.sde.resource.builders.QCA402xGDBScriptBuilder")), builders.toString());
	}

	@AfterEach
	public void deleteProjects() throws Exception {
		deleteAllProjects();
	}

	/**
	 * Static so that QCA40xProjectCommonTest cleans up the same way; the true flags force the
	 * delete and also remove the contents from disk.
	 */
	static void deleteAllProjects() throws Exception {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}

	@Test
	public void newQCA402xProjectFromTheWizard() throws Exception {
		Path parent = Files.createTempDirectory("qca402x");
		Dialog dialog = new Dialog(new QCA402xProjectWizard());
		// Two of the page's buttons are set to known states so the generated .cproject matches the
		// values expected below.
		dialog.widget(Button.class, 1).setSelection(false);
		dialog.widget(Button.class, 2).setSelection(true);
		Path location = dialog.finishAs("demo402x", parent, "QCA4024", "DUT");
		String cproject = read(location.resolve(".cproject"));
		assertTrue(cproject.contains("name=\"QCA4024\""), cproject);
		// The chipset QCA4024 and the variant DUT appear lower-cased in the make arguments as
		// qca4024 and dut.
		assertTrue(cproject.contains("arguments=\" CHIPSET_VARIANT=qca4024 RTOS=freertos BOARD_VARIANT=dut CHIPSET_REVISION=2p0\""), cproject);
		assertTrue(cproject.contains("name=\"f_24_d_2p0\""), cproject);
		assertTrue(cproject.contains("description=\"freertos, CDB24, dut, 2.0\""), cproject);
		assertTrue(cproject.contains("artifactName=\"demo402x\""), cproject);
		assertTrue(Files.isDirectory(location.resolve("gen")));
		assertTrue(Files.isRegularFile(location.resolve("hello_world.c")));
	}

	@Test
	public void newQCA401xProjectFromTheWizard() throws Exception {
		Path sdk = Files.createTempDirectory("qca401x");
		Path demos = Files.createDirectories(sdk.resolve("target/demo"));
		// The project goes under sdk/target/demo, and the prefs must give sdk, two levels above
		// that parent, as SDK_ROOT.
		Path location = new Dialog(new QCA401xProjectWizard()).finishAs("demo401x", demos, "MP1", "1 BIT FLASH");
		String prefs = read(location.resolve(".settings/org.eclipse.cdt.core.prefs"));
		assertTrue(prefs.contains("SDK_ROOT/value=" + sdk + "\n"), prefs);
		// MP1 with "1 BIT FLASH" must select tunable_input_mp1_hostless_1bitflash.txt.
		assertTrue(prefs.contains("TUNABLE_INPUT/value=tunable_input_mp1_hostless_1bitflash.txt\n"), prefs);
		assertTrue(read(location.resolve(".cproject")).contains("artifactName=\"demo401x\""));
		assertTrue(Files.isRegularFile(location.resolve(".settings/language.settings.xml")));
	}

	@Test
	public void finishOnAnUnusableLocationShowsTheError() throws Exception {
		// A regular file used as the parent folder means the project folder cannot be made under
		// it, and both wizards must report this in a dialog.
		Path file = Files.createTempFile("qca40x", "");
		for (INewWizard wizard : new INewWizard[] { new QCA402xProjectWizard(), new QCA401xProjectWizard() }) {
			Dialog dialog = new Dialog(wizard);
			dialog.type(0, "unusable");
			dialog.type(1, file.toString());
			List<String> shown = dialog.finishReadingWhatItShows();
			// The dialog text must name the wizard's window title and the unusable path.
			assertTrue(shown.contains("New " + wizard.getWindowTitle() + " failed"), shown.toString());
			assertTrue(shown.toString().contains(file.resolve("unusable").toString()), shown.toString());
		}
	}

	@Test
	public void pagesShowTheirMessagesAndAllowFinishOnlyWhenClear() throws Exception {
		// A workspace project named taken makes the duplicate-name message appear further down.
		ResourcesPlugin.getWorkspace().getRoot().getProject("taken").create(null);
		for (INewWizard wizard : new INewWizard[] { new QCA402xProjectWizard(), new QCA401xProjectWizard() }) {
			Dialog dialog = new Dialog(wizard);
			// Messages come in a fixed order: the name is checked before the path, so the missing
			// path is reported only once the name is valid.
			assertEquals("Name must be specified", dialog.page().getErrorMessage());
			assertFalse(wizard.canFinish());
			dialog.type(0, "my-app");
			// A hyphen is rejected, while the underscore in the next name is accepted.
			assertEquals("Name contains invalid characters", dialog.page().getErrorMessage());
			assertFalse(wizard.canFinish());
			dialog.type(0, "my_app");
			assertEquals("Path must be specified", dialog.page().getErrorMessage());
			assertFalse(wizard.canFinish());
			dialog.type(1, "/tmp/");
			assertEquals(null, dialog.page().getErrorMessage());
			assertTrue(wizard.canFinish());
			// A valid path does not hide the clash with an existing project's name.
			dialog.type(0, "taken");
			assertEquals("An application with that name already exists in the workspace", dialog.page().getErrorMessage());
			assertFalse(wizard.canFinish());
			// Closed by hand because this dialog is never finished.
			dialog.close();
		}
	}
}
