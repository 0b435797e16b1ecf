package com.qualcomm.qce.sde.resource.builders;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;

import qca402xplugin.QCA402xPluginProperties;
import qca402xplugin.SDEUtilities;

/**
 * This is the project builder for QCA402x projects. This builder generates a gdb.exec_no_flash
 * file to meet the requirements for attaching in-memory to a QCA402x binary.
 * 
 */
public class QCA402xGDBScriptBuilder extends IncrementalProjectBuilder {
    /**
     * Builder name that the nature and setBuilderToRunLast look for in the build spec.
     */
    public static String ID = "com.qualcomm.qce.sde.resource.builders.QCA402xGDBScriptBuilder";

    private static final String LOG_TAG = QCA402xGDBScriptBuilder.class.getCanonicalName();

    /** The last "start address" line that the objdump run of the current build printed. */
    private volatile String startAddressLine;

    /**
     * Initialize the builder. Specifically for the QCA402xGDBScriptBuilder,
     * ensures that this builder is executed last in the build processes.
     * 
     */
    @Override
    protected void startupOnInitialize() {
        super.startupOnInitialize();

        IProject proj = getProject();
        try {
            // Putting this builder at the end of the spec makes it run after the project's other
            // builders. An error here is logged and does not stop the builder from starting.
            setBuilderToRunLast(proj);
        } catch (CoreException e) {
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", 
                                        "QCA402x GDB Script Builder error: error setting builder to run last", 
                                        e);
            StatusManager.getManager().handle(status, StatusManager.LOG);
        }
    }

    @Override
    protected void clean(IProgressMonitor monitor) throws CoreException {
        super.clean(monitor);
    }

    /**
     * Execute the builder. Full and incremental builds both run the full
     * build; auto builds do nothing.
     * 
     */
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
        SDEUtilities.debug(LOG_TAG, "builder args: " + args.toString());

        IProject proj = getProject();
        switch (kind) {
        // Incremental builds also regenerate the whole script. Auto builds leave it as it is.
        case FULL_BUILD:
            SDEUtilities.debug(LOG_TAG, "full build");
            doFullBuild(proj, monitor);
            break;
        case AUTO_BUILD:
            SDEUtilities.debug(LOG_TAG, "auto build");
            /* no op */
            break;
        case INCREMENTAL_BUILD:
            SDEUtilities.debug(LOG_TAG, "incremental build");
            doFullBuild(proj, monitor);
            break;
        default:
            break;
        }
        // Returning null means this builder asks for no deltas of other projects on its next run.
        return null;
    }

    /**
     * Perform the full build of generating the gdb.exec_no_flash file.
     * 
     * @param proj    the project for which this builder is running
     * @param monitor an instance of an IProgressMonitor object
     * @throws CoreException
     */
    private void doFullBuild(IProject proj, IProgressMonitor monitor) throws CoreException {
        SDEUtilities.debug(LOG_TAG, "doing full build");
        try {
            // Get task instructions
            String configuration = QCA402xPluginProperties.getInstance().getProperty("CONFIGURATION");
            // Example: location "/ws/app", CONFIGURATION "Debug" and project name "app" give
            // "/ws/app/bin/Debug/app".
            String appBinaryPath = proj.getLocation().toOSString() + "/bin/" + configuration + "/" + proj.getName();

            ArrayList<String> command = new ArrayList<String>();
            command.add("xt-objdump");
            command.add("--utility-core=" + configuration); 
            command.add("-f");
            command.add(appBinaryPath);
            SDEUtilities.debug(LOG_TAG, "Command: " + command.toString());

            // Run the command
            startAddressLine = null;
            final Process process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
            
            // Standard output and standard error are each read on their own thread. This keeps the
            // child process from stalling on a full pipe buffer while waitFor blocks this thread.
            Thread inputStreamThread = new Thread() {
                public void run() {
                    readFromStream(process.getInputStream());
                }
            };
            inputStreamThread.start();
            
            Thread errorStreamThread = new Thread() {
                public void run() {
                    readFromStream(process.getErrorStream());
                }
            };
            errorStreamThread.start();

            // Wait and get results
            int result = process.waitFor();
            // The exit code is only logged, so a non-zero result does not fail the build.
            SDEUtilities.debug(LOG_TAG, "Process results: " + result);
            // The script is written here, on the build's thread, once both streams are read: the
            // build holds the workspace, so a reader thread could write it only after the build.
            inputStreamThread.join();
            errorStreamThread.join();
            if (startAddressLine != null) {
                updateStartAddressInScript(startAddressLine);
            }
        } catch (Exception e) {
            // Any failure, including an interrupted waitFor, is rethrown as a CoreException so the
            // platform reports a build error.
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", 
                                        "QCA402x GDB Script Builder error", e);
            throw new CoreException(status);
        }
    }

    /**
     * Read from the specified stream, log each line and keep the line that
     * reports the start address.
     * 
     * @param stream the stream to be read from
     */
    private void readFromStream(InputStream stream) {
        InputStreamReader isr = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(isr);
        String line = null;

        try (reader) {
            while ((line = reader.readLine()) != null) {
                SDEUtilities.debug(LOG_TAG, line);
                // The last line containing "start address", whichever of the two streams it came
                // from, is the one that doFullBuild writes into the script.
                if (line.contains("start address")) {
                    startAddressLine = line;
                }
            }
        } catch (Exception e) {
            // Read errors are only logged. The thread then ends and any remaining output on that
            // stream is not read.
            IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", 
                                        "QCA402x GDB Script Builder error: error reading from stream", 
                                        e);
            StatusManager.getManager().handle(status, StatusManager.LOG);
        }
    }

    /**
     * Update the start address in the gdb.exec_no_flash file
     * 
     * @param startAddressLine the line containing the start address in its output
     * 
     * @throws CoreException
     * @throws IOException
     */
    private void updateStartAddressInScript(String startAddressLine) throws CoreException, IOException {
        // The line is split on single spaces and must give exactly three parts. For example,
        // "start address X" yields X as the address. Lines with extra or doubled spaces give more
        // parts and are ignored.
        String[] subsections = startAddressLine.split(" ");

        if (subsections.length == 3) {
            String startAddress = subsections[2];
            SDEUtilities.debug(LOG_TAG, "startAddress=" + startAddress);

            IFile gdbScriptFile = getProject().getFile("gen/gdb.exec_no_flash");
            // The old file is deleted first because IFile.create with force set to false fails if
            // the file already exists.
            if (gdbScriptFile.exists()) {
                // Delete the file, it will be regenerated from the template.
                gdbScriptFile.delete(true, new NullProgressMonitor());
            }

            String gdbScriptTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/gdb.exec_no_flash");
            if (gdbScriptTemplate == null) {
                IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde",
                    "QCA402x GDB Script Builder error: gdbScriptTemplate is null");
                throw new CoreException(status);
            }

            Map<String, String> gdbScriptFilePlaceholderMap = new HashMap<String, String>();
            gdbScriptFilePlaceholderMap.put("__SDE__START_ADDRESS__", startAddress);
            gdbScriptTemplate = SDEUtilities.populatePlaceholders(gdbScriptTemplate, gdbScriptFilePlaceholderMap);
            InputStream stream = new ByteArrayInputStream(gdbScriptTemplate.getBytes("UTF-8"));
            // The script is written as UTF-8 to gen/gdb.exec_no_flash. The gen folder must already
            // exist, because IFile.create does not create parent folders.
            gdbScriptFile.create(stream, false, new NullProgressMonitor());
        }
    }

    /**
     * Ensures that the QCA402xGDBScriptBuilder is run last in the build
     * processes
     * 
     * @param project the project to which the builder is attached.
     */
    private void setBuilderToRunLast(IProject project) throws CoreException {
        IProjectDescription desc = project.getDescription();
        ICommand[] buildSpec = desc.getBuildSpec();
        ICommand ourBuilder = null;
        // Stays -1 when this builder is not in the spec. With an empty spec, -1 equals length - 1,
        // so nothing is changed.
        int order = -1;

        // If the ID appears more than once, order and ourBuilder refer to the last match.
        for (int i = 0; i < buildSpec.length; i++) {
            if (buildSpec[i].getBuilderName().equals(ID)) {
                order = i;
                ourBuilder = buildSpec[i];
                SDEUtilities.debug(LOG_TAG, "QCA402xGDBScriptBuilder at index " + order + " of " + (buildSpec.length - 1));
            }
        }

        // run us last in accumulated build-chain
        if (order != buildSpec.length - 1) {
            // The new spec keeps every other command in its original order and puts this builder
            // in the final slot.
            ICommand[] newBuildSpec = new ICommand[buildSpec.length];
            int newIndex = 0;
            for (int i = 0; i < buildSpec.length; i++) {
                if (!buildSpec[i].getBuilderName().equals(ID)) {
                    newBuildSpec[newIndex] = buildSpec[i];
                    newIndex++;
                }
            }
            newBuildSpec[newBuildSpec.length - 1] = ourBuilder;
            desc.setBuildSpec(newBuildSpec);
            project.setDescription(desc, null);
        } else {
            SDEUtilities.debug(LOG_TAG, "QCA402xGDBScriptBuilder already set as last builder to run.");
        }
    }
}
