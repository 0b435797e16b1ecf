package com.qualcomm.qce.sde.natures;

import com.qualcomm.qce.sde.resource.builders.QCA402xGDBScriptBuilder;

import java.io.IOException;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;

import qca402xplugin.QCA402xPluginProperties;

/**
 * This class implements a QCA402x project nature.
 * 
 */
public class QCA402xNature implements IProjectNature {
    /**
     * Nature ID used when the wizard adds this nature to a project, so it must match the ID under
     * which the nature is registered.
     */
    public static String NATURE_STRING = "qca402xplugin.QCA402xNature";
    private IProject project;

    private static String[] IDS_IN_MEMORY_DEBUG_ENABLED = {
        QCA402xGDBScriptBuilder.ID
    };

    private static String[] IDS_IN_MEMORY_DEBUG_DISABLED = { };

    /**
     * Get the array of builders to be associated with a specific nature.
     * Depending on the value of the DEBUG_IN_MEMORY_ENABLED plugin property,
     * this builder may be added or not added.
     * 
     * @return  an array containing the string IDs of all the builders
     *          to be associated with a specific nature
     */
    private static String[] getBuilderIds() {
        String debugInMemoryEnabledString = null;

        try {
            // Boolean.valueOf gives true only for "true" in any letter case, so a missing property
            // (null) or any other text leaves the GDB script builder off.
            debugInMemoryEnabledString = QCA402xPluginProperties.getInstance().getProperty("DEBUG_IN_MEMORY_ENABLED");
            boolean debugInMemoryEnabled = Boolean.valueOf(debugInMemoryEnabledString).booleanValue();

            if (debugInMemoryEnabled) {
                return IDS_IN_MEMORY_DEBUG_ENABLED;
            } else {
                return IDS_IN_MEMORY_DEBUG_DISABLED;
            }
        } catch (IOException e) {
            // A failure to read the properties is logged, and the method falls through to the
            // empty builder list instead of failing configure.
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", "Error loading builder IDs", e);
            StatusManager.getManager().handle(status, StatusManager.LOG);
        }

        return IDS_IN_MEMORY_DEBUG_DISABLED;
    }

    /**
     * Adds each builder returned by getBuilderIds that is not yet in the project's build spec. The
     * platform calls this when the nature is added to a project.
     */
    public void configure() throws CoreException {
        IProjectDescription desc = project.getDescription();
        ICommand[] buildSpec = desc.getBuildSpec();
        String[] ids = getBuilderIds();
        // missingCount starts at the number of wanted builders and drops by one for each match.
        boolean[] found = new boolean[ids.length];
        int missingCount = ids.length;

        // Find out which builders are already attached.
        for (int i = 0; i < buildSpec.length; i++) {
            for (int id = 0; id < ids.length; id++) {
                if (buildSpec[i].getBuilderName().equals(ids[id])) {
                    found[id] = true;
                    missingCount--;
                }
            }
        }

        // When every wanted builder is already present, the project description is not rewritten.
        if (missingCount > 0) {
            // Get new build spec
            ICommand[] newCommands = new ICommand[buildSpec.length + missingCount];

            for (int id = 0; id < ids.length; id++) {
                if (!found[id]) {
                    // Create a new command and set parameters
                    ICommand command = desc.newCommand();
                    command.setBuilderName(ids[id]);

                    // Add to new build spec
                    newCommands[id] = command;
                }
            }

            // The existing commands are placed after the slots for the new builders and keep their
            // order.
            System.arraycopy(buildSpec, 0, newCommands, missingCount, buildSpec.length);

            // Commit the spec change into the project
            desc.setBuildSpec(newCommands);
            project.setDescription(desc, null);
        }
    }

    public void deconfigure() throws CoreException {
        // nothing to do
    }

    public IProject getProject() {
        return project;
    }

    public void setProject(IProject value) {
        project = value;
    }
}
