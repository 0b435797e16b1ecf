/*
 * Runs the GDB-script builder end to end on a real project. A copy of /bin/true is placed at
 * bin/Debug/app, and the host objdump gives the start address the script should carry. After the
 * nature is added, a second builder is placed after the GDB-script builder. A full build must
 * write gen/gdb.exec_no_flash with that address and leave the GDB-script builder last in the spec.
 * An auto build after the script is deleted must not write it again.
 */
package com.qualcomm.qce.sde.resource.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

import com.qualcomm.qce.sde.natures.QCA402xNature;

/**
 * The GDB-script builder on a project with the QCA402x nature and a binary of this machine at
 * bin/Debug/<name> (CONFIGURATION=Debug as the bundle ships it), with stubs/xt-objdump on PATH.
 */
public class QCA402xGDBScriptBuilderTest {

	@Test
	public void fullBuildWritesTheStartAddressAndAutoBuildNothing() throws Exception {
		IWorkspaceDescription workspaceDesc = ResourcesPlugin.getWorkspace().getDescription();
		// Autobuild is turned off so that the description and file changes below start no builds
		// of their own, and only the two explicit build calls run builders.
		workspaceDesc.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(workspaceDesc);

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("app");
		project.create(null);
		project.open(null);
		project.getFolder("gen").create(true, true, null);
		Path location = Path.of(project.getLocation().toOSString());
		Path binary = Files.createDirectories(location.resolve("bin/Debug")).resolve("app");
		Files.copy(Path.of("/bin/true"), binary, StandardCopyOption.REPLACE_EXISTING);
		Process objdump = new ProcessBuilder("objdump", "-f", binary.toString()).start();
		// Keeps only the token after "start address" in the objdump -f output, e.g. "start address
		// 0x1040" yields "0x1040".
		String expected = new String(objdump.getInputStream().readAllBytes()).replaceAll("(?s).*start address (\\S+).*", "$1");

		IProjectDescription desc = project.getDescription();
		desc.setNatureIds(new String[] { QCA402xNature.NATURE_STRING });
		project.setDescription(desc, null);
		desc = project.getDescription();
		ICommand other = desc.newCommand();
		other.setBuilderName("org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder");
		// The nature's builder is put first and the other one after it, so the later check that it
		// is last shows the full build reordered the spec.
		desc.setBuildSpec(new ICommand[] { desc.getBuildSpec()[0], other });
		project.setDescription(desc, null);

		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		Path script = location.resolve("gen/gdb.exec_no_flash");
		// The script's whole text is the failure message, so a wrong or missing $pc line can be
		// seen.
		assertTrue(Files.readString(script).contains("set $pc = " + expected + "\n"), Files.readString(script));
		ICommand[] spec = project.getDescription().getBuildSpec();
		assertEquals(QCA402xGDBScriptBuilder.ID, spec[spec.length - 1].getBuilderName());

		project.getFile("gen/gdb.exec_no_flash").delete(true, null);
		project.build(IncrementalProjectBuilder.AUTO_BUILD, null);
		// The deleted script must stay absent, showing that an auto build does not produce it.
		assertFalse(Files.exists(script));
		project.delete(true, true, null);
	}
}
