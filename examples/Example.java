/*
 * Builds three requirements in one output and makes the first covered in part by the second. It
 * then indexes all three and runs a keyword search, a lexical search and a highlight on them.
 * Every requirement is put into the output before the indexer is opened, and every search call
 * comes after the indexer is closed.
 */
import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.COVERAGETYPE;
import com.lanreren.data.outapi.CoverageMutable;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.Rate;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;

/** Builds a few requirements, indexes them and searches them. */
public class Example {

	public static void main(String[] pArgs) throws Exception {
		OutFactory factory = OutFactory.getInstance();
		OutputMutable output = factory.createOutput();

		RequirementMutable login = factory.createRequirement("REQ-1");
		login.setTitle("User login");
		login.setSliceFomText("The system shall let a user log in with a password.");
		login.setTagByID("owner", "alice");

		RequirementMutable logout = factory.createRequirement("REQ-2");
		logout.setTitle("User logout");
		logout.setSliceFomText("The system shall close the session when the user logs out.");
		logout.setTagByID("owner", "bob");

		RequirementMutable export = factory.createRequirement("REQ-10");
		export.setTitle("Report export");
		export.setSliceFomText("The system shall export the coverage report as PDF.");

		CoverageMutable coverage = factory.createCoverage();
		// The coverage is a fragment at a rate of 50, with logout as its parent. It is login's
		// only coverage, so the status print reads it at index 0.
		coverage.setStatus(COVERAGETYPE.FRAGMENT, Rate.of(50));
		coverage.setParentRequirement(logout);
		login.addCoverage(coverage);

		for (RequirementMutable requirement : new RequirementMutable[] { login, logout, export }) {
			output.putRequirement(requirement);
		}

		OutputMutable.Indexer indexer = output.getIndexer();
		indexer.open();
		// Each requirement held by the output goes to the indexer between its open and close
		// calls.
		output.forEachRequirementMutable(indexer::add);
		indexer.close();

		System.out.println("REQ-1 covered by REQ-2: " + login.getCoverages().get(0).getStatusText());

		// One query object is built here and reused by both the search and the highlight below.
		Object query = output.buildQueryObject("user", false, null);
		System.out.println("search 'user':");
		// Search hands back only IDs, so each title is looked up again in the output.
		output.search(query, id -> System.out.println("  " + id + " " + output.getRequirementByID(id).getTitle()));

		System.out.println("searchLexical 'how is the report exported to PDF?':");
		// Lexical search takes free text instead of a query object and yields requirements
		// directly.
		for (Requirement requirement : output.searchLexical("how is the report exported to PDF?", 2)) {
			System.out.println("  " + requirement.getID() + " " + requirement.getTitle());
		}

		// Uses the same query on logout's text, with the given brackets as markers.
		System.out.println("highlight 'user': " + output.highlight(query, logout.getText(), "[", "]"));
	}
}
