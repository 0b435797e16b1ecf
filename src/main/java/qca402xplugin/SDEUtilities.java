package qca402xplugin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static helpers that the wizards, the nature and the builder share: logging, the bundle's
 * templates, and changes to a project's folders, files, build spec and natures.
 */
public class SDEUtilities {

	/** Where the bundle keeps the templates that the callers name, e.g. "qca402x/.cproject_set20". */
	private static final String TEMPLATES_URL = "platform:/plugin/qca402xplugin/templates/";

	/**
	 * Writes one debug line naming the tag.
	 */
	public static void debug(String tag, String message) {
		System.out.println("[" + tag + "] " + message);
	}

	/**
	 * Returns the UTF-8 text of the template file at that path in the bundle, or null where there
	 * is none.
	 */
	public static String readTextFileFromTemplate(String path) {
		try (InputStream in = openTemplate(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			debug(SDEUtilities.class.getCanonicalName(), "no template " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Replaces every key of the map found in the text by its value; a null value empties its
	 * placeholder.
	 */
	public static String populatePlaceholders(String text, Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			text = text.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		return text;
	}

	/**
	 * Unpacks the bundle's template zip into the folder destDir on disk, creating the folders it
	 * holds.
	 */
	public static void unzipfiles(String templateZip, String destDir) throws IOException {
		try (ZipInputStream zip = new ZipInputStream(openTemplate(templateZip))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						zip.transferTo(out);
					}
				}
			}
		}
	}

	/**
	 * Creates each named folder under parentPath ("/" or "/.settings/") of the project, where it
	 * is not there yet.
	 */
	public static void addDirectories(IProject project, String parentPath, String[] names, IProgressMonitor monitor) throws CoreException {
		for (String name : names) {
			IFolder folder = project.getFolder(parentPath + name);
			if (!folder.exists()) {
				folder.create(true, true, monitor);
			}
		}
		monitor.done();
	}

	/**
	 * Adds a build command for the builder to the project's build spec when none is there. The
	 * flags say whether it runs on full, auto, incremental and clean builds.
	 */
	public static void addBuildCommand(IProject project, String builderId, boolean full, boolean auto, boolean incremental, boolean clean) throws CoreException {
		IProjectDescription desc = project.getDescription();
		ICommand[] buildSpec = desc.getBuildSpec();
		for (ICommand command : buildSpec) {
			if (command.getBuilderName().equals(builderId)) {
				return;
			}
		}
		ICommand command = desc.newCommand();
		command.setBuilderName(builderId);
		command.setBuilding(IncrementalProjectBuilder.FULL_BUILD, full);
		command.setBuilding(IncrementalProjectBuilder.AUTO_BUILD, auto);
		command.setBuilding(IncrementalProjectBuilder.INCREMENTAL_BUILD, incremental);
		command.setBuilding(IncrementalProjectBuilder.CLEAN_BUILD, clean);
		ICommand[] newBuildSpec = Arrays.copyOf(buildSpec, buildSpec.length + 1);
		newBuildSpec[buildSpec.length] = command;
		desc.setBuildSpec(newBuildSpec);
		project.setDescription(desc, null);
	}

	/**
	 * Adds the nature to the project's description when the project lacks it.
	 */
	public static void addNature(IProject project, String natureId) throws CoreException {
		if (!project.hasNature(natureId)) {
			IProjectDescription desc = project.getDescription();
			String[] natures = desc.getNatureIds();
			String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
			newNatures[natures.length] = natureId;
			desc.setNatureIds(newNatures);
			project.setDescription(desc, null);
		}
	}

	/**
	 * Copies the template file into the project at projectPath when no file is there yet.
	 */
	public static void copyFile(IProject project, String templatePath, String projectPath) throws CoreException, IOException {
		IFile file = project.getFile(projectPath);
		if (!file.exists()) {
			try (InputStream in = openTemplate(templatePath)) {
				file.create(new ByteArrayInputStream(in.readAllBytes()), false, null);
			}
		}
	}

	/**
	 * Tells whether the workspace holds a project of that name.
	 */
	public static boolean doesProjectAlreadyExist(IWorkspace workspace, String name) {
		return workspace.getRoot().getProject(name).exists();
	}

	private static InputStream openTemplate(String path) throws IOException {
		return new URL(TEMPLATES_URL + path).openStream();
	}
}
