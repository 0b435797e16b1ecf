/*
 * Checks what setting the QCA402x nature on a project does to its build spec. Before each test a
 * fresh project named natured is created and opened, and after each test it is deleted. addNature
 * sets the nature and reads back the builder names in build-spec order. One test expects the
 * GDB-script builder to be the only builder. The other expects a spec that already lists it, ahead
 * of another builder, to come back unchanged.
 */
package com.qualcomm.qce.sde.natures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.qualcomm.qce.sde.resource.builders.QCA402xGDBScriptBuilder;

/**
 * QCA402xNature.configure, run by Eclipse when the nature is added to a project
 * (DEBUG_IN_MEMORY_ENABLED=true as the bundle ships it).
 */
public class QCA402xNatureTest {

	private IProject project;

	@BeforeEach
	public void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("natured");
		project.create(null);
		project.open(null);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	private List<String> addNature() throws Exception {
		IProjectDescription desc = project.getDescription();
		// The array replaces every nature, so this becomes the only one; setDescription is the
		// call on which Eclipse runs the nature's configure.
		desc.setNatureIds(new String[] { QCA402xNature.NATURE_STRING });
		project.setDescription(desc, null);
		List<String> builders = new ArrayList<String>();
		// The description is fetched again so the names reflect what configure wrote, not the copy
		// held in desc.
		for (ICommand command : project.getDescription().getBuildSpec()) {
			builders.add(command.getBuilderName());
		}
		return builders;
	}

	@Test
	public void addingTheNatureAddsTheGDBScriptBuilder() throws Exception {
		assertEquals(List.of(QCA402xGDBScriptBuilder.ID), addNature());
	}

	@Test
	public void aBuildSpecThatHasTheBuilderStaysAsItIs() throws Exception {
		IProjectDescription desc = project.getDescription();
		ICommand ours = desc.newCommand();
		ours.setBuilderName(QCA402xGDBScriptBuilder.ID);
		ICommand other = desc.newCommand();
		other.setBuilderName("org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder");
		desc.setBuildSpec(new ICommand[] { ours, other });
		project.setDescription(desc, null);
		// List equality also checks order and count, so a moved or duplicated builder fails the
		// test.
		assertEquals(List.of(QCA402xGDBScriptBuilder.ID, "org.eclipse.cdt.managedbuilder.core.ScannerConfigBuilder"), addNature());
	}
}
