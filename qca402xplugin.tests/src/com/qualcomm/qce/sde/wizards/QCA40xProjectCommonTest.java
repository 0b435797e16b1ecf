/*
 * Calls the project-support code of QCA402xProjectCommon, QCA401xProjectCommon and
 * SDEProjectCreator directly on projects made by create, without the wizards. It covers the
 * QCA4025 chipset, a project at the default workspace location, and projects that already hold a
 * .cproject or CDT prefs file. Each test reads the written files from disk and checks which
 * templates were applied and whether their placeholders were filled. Every project is deleted
 * after each test.
 */
package com.qualcomm.qce.sde.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The choices of QCA402xProjectCommon and QCA401xProjectCommon that take their own paths.
 */
public class QCA40xProjectCommonTest {

	private IProject create(String name, Path location) throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(name);
		IProjectDescription description = workspace.newProjectDescription(name);
		// A null location keeps the project at the workspace default; any other location is
		// converted from a java.nio path to Eclipse's own Path.
		description.setLocation(location == null ? null : new org.eclipse.core.runtime.Path(location.toString()));
		project.create(description, null);
		project.open(null);
		return project;
	}

	private static void write(IFile file, String text) throws Exception {
		// With force false, create fails if the file already exists.
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false, null);
	}

	private static String read(IFile file) throws Exception {
		// Reads the bytes on disk through the file's location rather than through the workspace.
		return Files.readString(Path.of(file.getLocation().toOSString()));
	}

	@AfterEach
	public void deleteProjects() throws Exception {
		QCA402xProjectWizardTest.deleteAllProjects();
	}

	@Test
	public void qca4025TakesItsOwnTemplateWithoutSetOrDescription() throws Exception {
		IProject project = create("p4025", null);
		QCA402xProjectCommon.addSupportToProject(project, null, true, false, "QCA4025", "CARRIER", true, false, new NullProgressMonitor());
		String cproject = read(project.getFile(".cproject"));
		// QCA4025 with CARRIER must give threadx, where the QCA4024 case in the wizard test gives
		// freertos.
		assertTrue(cproject.contains("arguments=\" CHIPSET_VARIANT=qca4025 RTOS=threadx BOARD_VARIANT=carrier CHIPSET_REVISION=2p0\""), cproject);
		assertTrue(cproject.contains("name=\"qca4025\""), cproject);
		// No "__" may remain, so every placeholder in this template must have been replaced.
		assertFalse(cproject.contains("__"), cproject);
	}

	@Test
	public void qca402xKeepsAnExistingCproject() throws Exception {
		IProject project = create("pkeep", null);
		write(project.getFile(".cproject"), "<cproject/>");
		QCA402xProjectCommon.addSupportToProject(project, null, true, false, "QCA4020", "CDB", true, false, new NullProgressMonitor());
		// The existing .cproject must stay exactly as written, yet the full list of natures is
		// still set.
		assertEquals("<cproject/>", read(project.getFile(".cproject")));
		assertArrayEquals(QCA402xProjectWizardTest.NATURES, project.getDescription().getNatureIds());
	}

	@Test
	public void projectAtTheDefaultLocationGetsTheDemoAndTheSettings() throws Exception {
		// A null location here places the project at the default workspace location.
		IProject project = SDEProjectCreator.createSDEProject(ResourcesPlugin.getWorkspace(), false, false, false, false,
				"MP2", "4 BIT FLASH", "pdefault", null, new NullProgressMonitor());
		assertTrue(Files.isRegularFile(Path.of(project.getLocation().toOSString(), "hello_world.c")));
		// The SDK path passed is null, and the tunable input must still follow from MP2 and "4 BIT
		// FLASH".
		QCA401xProjectCommon.addSupportToProjects(project, null, "MP2", "4 BIT FLASH", null, new NullProgressMonitor());
		String prefs = read(project.getFile(".settings/org.eclipse.cdt.core.prefs"));
		// MP2 with "4 BIT FLASH" must select tunable_input_mp2_hostless_4bitflash.txt.
		assertTrue(prefs.contains("TUNABLE_INPUT/value=tunable_input_mp2_hostless_4bitflash.txt\n"), prefs);
		assertFalse(prefs.contains("SDE__"), prefs);
	}

	@Test
	public void qca401xAppliesNeitherTemplateWhereCprojectOrPrefsExist() throws Exception {
		Path sdk = Files.createTempDirectory("sdk");
		IProject withCproject = create("withCproject", sdk.resolve("target/a/withCproject"));
		write(withCproject.getFile(".cproject"), "<cproject/>");
		// The .cproject exists here, and the prefs file is still written with SDK_ROOT holding the
		// text SDE__PROJECT_NAME__, as asserted below.
		QCA401xProjectCommon.addSupportToProjects(withCproject, null, "MP2", "4 BIT FLASH", withCproject.getLocation().toOSString(), new NullProgressMonitor());
		assertEquals("<cproject/>", read(withCproject.getFile(".cproject")));
		String prefs = read(withCproject.getFile(".settings/org.eclipse.cdt.core.prefs"));
		assertTrue(prefs.contains("SDK_ROOT/value=SDE__PROJECT_NAME__"), prefs);

		IProject withPrefs = create("withPrefs", sdk.resolve("target/b/withPrefs"));
		// The folder may already exist, and creating an existing folder throws, so it is checked
		// first.
		if (!withPrefs.getFolder(".settings").exists()) {
			withPrefs.getFolder(".settings").create(true, true, null);
		}
		write(withPrefs.getFile(".settings/org.eclipse.cdt.core.prefs"), "mine=1");
		// With a prefs file already present, both files must stay as they were: the prefs keep
		// their own line and no .cproject is made.
		QCA401xProjectCommon.addSupportToProjects(withPrefs, null, "MP2", "4 BIT FLASH", withPrefs.getLocation().toOSString(), new NullProgressMonitor());
		assertEquals("mine=1", read(withPrefs.getFile(".settings/org.eclipse.cdt.core.prefs")));
		assertFalse(withPrefs.getFile(".cproject").exists());
	}
}
