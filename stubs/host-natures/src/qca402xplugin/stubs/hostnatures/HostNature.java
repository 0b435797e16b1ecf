package qca402xplugin.stubs.hostnatures;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Stand-in for the host IDE's CDT and Xtensa natures: one class for all of them, whose configure
 * and deconfigure do nothing.
 */
public class HostNature implements IProjectNature {
	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
