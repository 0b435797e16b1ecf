package com.qualcomm.qce.sde.wizards;

import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

import qca402xplugin.SDEUtilities;

public class SDEProjectCreator {
	/** The log tag. */
	private static final String LOG_TAG = SDEProjectCreator.class.getCanonicalName();
	/**
	 * This method creates a new QCA402x project in the provided workspace
	 * and unzips the project template into its location.
	 *
	 * @param workspace
	 *            a reference to the workspace.
	 * @param rtosT
	 *            whether threadx is the chosen RTOS (not used here)
	 * @param rtosF
	 *            whether freertos is the chosen RTOS (not used here)
	 * @param p20
	 *            whether chipset revision 2p0 is chosen (not used here)
	 * @param p12
	 *            whether chipset revision 1p2 is chosen (not used here)
	 * @param platform
	 *            the chosen platform (not used here)
	 * @param board
	 *            the chosen board (not used here)
	 * @param projectName
	 *            the name that the project will have
	 * @param projectLoc
	 *            where the project should be located, or null for the
	 *            default location
	 * @param monitor
	 *            progress monitor to track progress
	 * @return  the project created
	 * @throws CoreException
	 * @throws IOException
	 */
	public static IProject createSDEProject(IWorkspace workspace, 
			boolean	rtosT, boolean rtosF,
			boolean	p20, boolean p12, String platform, String board,
			String projectName, String projectLoc, 
			IProgressMonitor monitor) throws CoreException, IOException {
		// Sub-monitors and worked() calls below report progress against this total.
		monitor.beginTask("Create Base Project", 22);
		
		IProject projectHandle = workspace.getRoot().getProject(projectName);
		IProjectDescription projectDescription = workspace.newProjectDescription(projectHandle.getName());

		
		// A null location keeps the workspace default location in the description.
		if(projectLoc != null){
			projectDescription.setLocation(new Path(projectLoc));
		}
		// The project must exist before it can be opened, and it must be open before files are
		// added under it.
		projectHandle.create(projectDescription, new SubProgressMonitor(monitor, 10));
		projectHandle.open(IResource.BACKGROUND_REFRESH, new SubProgressMonitor(monitor, 10));
		SDEUtilities.debug(LOG_TAG, "Project open.");
		monitor.setTaskName("Creating Project folder layout...");
		
		// The template is unpacked into the project's location with "/" appended, the default
		// one when projectLoc is null. For example "/home/u/demos/app" gives "/home/u/demos/app/".
		SDEUtilities.unzipfiles("common/template_qca4020.zip", projectHandle.getLocation().toOSString() + "/");
		SDEUtilities.debug(LOG_TAG, "HelloWord_demo files Added.");
		monitor.worked(1);
		
		SDEUtilities.debug(LOG_TAG, "Directory Structure Unziped.");
		monitor.worked(1);
		monitor.done();

		return projectHandle;
	}
	
}
