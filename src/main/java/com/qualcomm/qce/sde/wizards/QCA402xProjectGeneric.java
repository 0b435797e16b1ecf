/*
 * Writes a `.xxproject` metadata file into a project from a template, but only when the file is
 * absent. The template text is read, and its single placeholder is replaced by an empty
 * library-dependencies property group. The result is encoded as UTF-8 and created as the file
 * under a sub-monitor of the caller's monitor. A missing template, an encoding problem or a failed
 * create reaches the caller as `CoreException` or `IOException`.
 */
package com.qualcomm.qce.sde.wizards;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

import qca402xplugin.SDEUtilities;

/**
 * Adds generic QCA402x support files to a project
 *
 */

public class QCA402xProjectGeneric {

	private static final  String LOG_TAG = QCA402xProjectGeneric.class.getCanonicalName();

	/*
	 * Adds the .xxproject file to the project if it does not exist yet
	 */
	static public void addSupportToProject(final IProject project, IProgressMonitor monitor) throws CoreException, IOException
	{
		IFile xxprojectFile = project.getFile(".xxproject");

		// An existing file is left unchanged, so repeated calls never overwrite it; in that case
		// the monitor is not marked done here.
		if (!xxprojectFile.exists()) {
			String xxprojectTemplate = SDEUtilities.readTextFileFromTemplate("qca402x/.xxproject_template");
			// A null template stops the method before any file is created.
			if (xxprojectTemplate == null) {
				IStatus status = new Status(IStatus.ERROR, "com.qualcomm.qce.sde", ".xxproject template is null");
				throw new CoreException(status);
			}
			Map<String, String> xxprojectFilePlaceholderMap = new HashMap<String, String>();
			xxprojectFilePlaceholderMap.put("SDE__LIBRARY_DEPENDENCIES__", "<propertyGroup name=\"library.dependencies\"/>");
			xxprojectTemplate = SDEUtilities.populatePlaceholders(xxprojectTemplate, xxprojectFilePlaceholderMap);
			// `getBytes("UTF-8")` declares `UnsupportedEncodingException`, an `IOException`.
			InputStream stream = new ByteArrayInputStream(xxprojectTemplate.getBytes("UTF-8"));
			// Passing false for force makes the create fail if the resource is out of sync with
			// the file system.
			xxprojectFile.create(stream, false, new SubProgressMonitor(monitor, 10));
			SDEUtilities.debug(LOG_TAG, "Utility project metadata files added.");

			SDEUtilities.debug(LOG_TAG, "QCA402x code files added.");
			monitor.done();
		}
	}

}
// eof: QCA402xProjectGeneric.java
