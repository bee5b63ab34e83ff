/*
 * Builds an in-memory Lucene index of requirements and answers three kinds of query against it.
 * open() creates a lowercasing analyzer and a case-preserving one, plus a writer whose per-field
 * wrapper sends the three *_case fields to the case-preserving analyzer. add() turns each
 * requirement into one document in which every title, text and attribute value is indexed twice,
 * once per analyzer, next to keyword id fields and a status keyword. Each search opens a fresh
 * reader on the directory, which sees only what the writer has committed, and close() commits.
 * buildQueryObject() wraps a query and its case flag in an opaque object that search() and
 * highlight() unwrap.
 */
package com.lanreren.data.impl;

import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.RequirementMutable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.pattern.PatternTokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.queryparser.classic.QueryParserBase;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.BoostQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.highlight.Formatter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;
import org.apache.lucene.search.highlight.NullFragmenter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.search.similarities.BM25Similarity;
import org.apache.lucene.store.ByteBuffersDirectory;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.BytesRef;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the creation of a Lucene index and queries of it.
 */
class Lucene implements OutputMutable.Indexer {

	/**
	 * Holds the id three ways: stored for retrieval, as one untokenized term for exact matching,
	 * and as sorted doc values for the tie-break sort.
	 */
	private static final String FIELD_ID = "id";
	private static final String FIELD_ID_NORMALIZED = "id_normalized";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_TEXT = "text";
	private static final String FIELD_ATTRIBUTES = "attributes";
	private static final String FIELD_TITLE_CASE = "title_case";
	private static final String FIELD_TEXT_CASE = "text_case";
	private static final String FIELD_ATTRIBUTES_CASE = "attributes_case";
	private static final String FIELD_STATUS = "status";
	/**
	 * Multiplies an id-term match so that a requirement named in the query outranks word matches;
	 * the title boost works the same way for title terms.
	 */
	private static final float ID_MATCH_BOOST = 100f;
	private static final float TITLE_MATCH_BOOST = 5f;

	/**
	 * A Lucene query together with whether it must be highlighted with the case-sensitive analyzer.
	 */
	@NullMarked
	private record RequirementQuery(Query query, boolean caseSensitive) {}

	/**
	 * Tokenizes on runs of letters, digits and underscores, with an option to lowercase the
	 * result.
	 */
	@NullMarked
	static final class RequirementAnalyzer extends Analyzer {

		private final boolean caseSensitive;

		RequirementAnalyzer(boolean pCaseSensitive) {
			this.caseSensitive = pCaseSensitive;
		}

		@Override
		protected Analyzer.TokenStreamComponents createComponents(@Nullable String pFieldName) {
			// Group 0 makes each whole regex match one token, so "v3.8.1 and 3,5" gives "v3.8.1",
			// "and" and "3,5". A comma joins only digits, so "a,b" splits into "a" and "b".
			PatternTokenizer tokenizer = new PatternTokenizer(Pattern.compile("[\\p{L}\\p{N}_]+(?:[-/.][\\p{L}\\p{N}_]+|[.,][\\p{N}]+)*"), 0);
			/* Identifiers and decimals keep their separators, avoiding spurious hits such as 3.8 matching 3.8.1. */
			return new TokenStreamComponents(tokenizer, this.caseSensitive ? tokenizer : new LowerCaseFilter(tokenizer));
		}

		@Override
		public int getPositionIncrementGap(@Nullable String pFieldName) {
			/* Prevent phrase queries from matching across two values of the same field. */
			return 100;
		}
	}

	/** The static logger. */
	private static Logger staticLOGGER = LoggerFactory.getLogger(Lucene.class);

	/* The Lucene analyser to be used during the creation of the index. */
	private Analyzer lucAnalyzer;
	/**
	 * Case-preserving analyzer, used for the *_case fields and for highlighting exact queries.
	 */
	private Analyzer caseAnalyzer;
	/** This is the Lucene index. */
	private Directory lucIndex;
	/** This is the Lucene writer that manages the index. */
	private IndexWriter lucWriter;

	@SuppressWarnings("synthetic-access")
	@Override
	public void close() throws IOException {
		// Closing commits the added documents. The directory stays in memory, so the searches
		// still work afterwards.
		this.lucWriter.close();
	}

	void search(Object pQuery, Consumer<String> pFuncRegisterResult, int pHitPerPage) throws IOException {
		if (pHitPerPage <= 0) {
			return;
		}
		// The assertion only runs with assertions enabled; otherwise a wrong type fails as a
		// ClassCastException at the cast below.
		assert pQuery instanceof RequirementQuery;
		// Now search the index:
		try (IndexReader reader = DirectoryReader.open(this.lucIndex)) {
			IndexSearcher searcher = new IndexSearcher(reader);

			// Ties in score are broken by ascending id, read from the id doc values, so
			// equal-scored hits come out in a stable order.
			Sort ordering = new Sort(SortField.FIELD_SCORE, new SortField(FIELD_ID, SortField.Type.STRING));
			TopDocs topDocs = searcher.search(((RequirementQuery) pQuery).query(), pHitPerPage, ordering);
			for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
				// The id is the only stored field, so it is all that can be read back from a hit.
				Document doc = searcher.doc(scoreDoc.doc /* Document's id */);
				pFuncRegisterResult.accept(doc.get(FIELD_ID));
			}
		}
	}

	List<String> searchLexical(String pQuestion, int pLimit, List<String> pExactIDs) throws IOException {
		// The question is tokenized with the lowercasing analyzer and duplicates are dropped in
		// first-seen order.
		LinkedHashSet<String> terms = new LinkedHashSet<>();
		try (TokenStream stream = this.lucAnalyzer.tokenStream(FIELD_TEXT, pQuestion)) {
			CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
			stream.reset();
			while (stream.incrementToken()) {
				terms.add(term.toString());
			}
			stream.end();
		}

		// Each term gives two optional clauses, title at boost 5 and text at boost 1, so n terms
		// and k exact ids give 2n + k clauses.
		List<Query> clauses = new ArrayList<>();
		for (String term : terms) {
			clauses.add(new BoostQuery(new TermQuery(new Term(FIELD_TITLE, term)), TITLE_MATCH_BOOST));
			clauses.add(new TermQuery(new Term(FIELD_TEXT, term)));
		}
		for (String id : pExactIDs) {
			// Matches the whole lowercased id, so the comparison with the stored normalized id
			// ignores case.
			clauses.add(new BoostQuery(new TermQuery(new Term(FIELD_ID_NORMALIZED, id.toLowerCase(Locale.ROOT))), ID_MATCH_BOOST));
		}

		try (IndexReader reader = DirectoryReader.open(this.lucIndex)) {
			IndexSearcher searcher = new IndexSearcher(reader);
			searcher.setSimilarity(new BM25Similarity());
			// With an empty index the method returns an empty list without searching.
			if (reader.maxDoc() == 0) {
				return List.of();
			}
			// Example: with a clause limit of 1024, 600 terms and no ids give 1200 clauses, which
			// are run as two batches of 1024 and 176.
			if (clauses.size() + pExactIDs.size() >= IndexSearcher.getMaxClauseCount()) {
				/* A plain paragraph may legitimately contain more unique tokens than Lucene's boolean-clause limit.
				 * Split the optional lexical clauses across several independent searches, then rank by summed BM25
				 * contributions. */
				Map<String, Double> scores = new HashMap<>();
				Set<String> exactIDs = new HashSet<>(pExactIDs);
				for (int offset = 0; offset < clauses.size(); offset += IndexSearcher.getMaxClauseCount()) {
					BooleanQuery.Builder batch = new BooleanQuery.Builder();
					for (int i = offset; i < Math.min(clauses.size(), offset + IndexSearcher.getMaxClauseCount()); i++) {
						batch.add(clauses.get(i), BooleanClause.Occur.SHOULD);
					}
					// Asking for maxDoc hits returns every match in the batch, so no partial score
					// is lost before summing.
					for (ScoreDoc hit : searcher.search(batch.build(), reader.maxDoc()).scoreDocs) {
						scores.merge(searcher.doc(hit.doc).get(FIELD_ID), (double) hit.score, (left, right) -> left + right);
					}
				}
				// Ids named in the question come first, then higher summed scores, then ascending
				// id, and the result is cut to pLimit.
				return scores.keySet().stream()
					.sorted(Comparator.<String, Boolean>comparing(id -> !exactIDs.contains(id))
						.thenComparing(Comparator.comparingDouble((String id) -> scores.get(id)).reversed())
						.thenComparing(id -> id))
					.limit(pLimit)
					.toList();
			}

			BooleanQuery.Builder query = new BooleanQuery.Builder();
			for (Query clause : clauses) {
				query.add(clause, BooleanClause.Occur.SHOULD);
			}
			Query lexicalQuery = query.build();
			BooleanQuery.Builder exact = new BooleanQuery.Builder();
			for (String id : pExactIDs) {
				exact.add(new TermQuery(new Term(FIELD_ID_NORMALIZED, id.toLowerCase(Locale.ROOT))), BooleanClause.Occur.SHOULD);
			}
			// Holds the named ids without boosts, for use as a non-scoring filter.
			Query exactQuery = exact.build();

			LinkedHashSet<String> result = new LinkedHashSet<>();
			Sort ordering = new Sort(SortField.FIELD_SCORE, new SortField(FIELD_ID, SortField.Type.STRING));
			/* An explicit identifier must not be omitted merely because many requirements contain the same words. */
			if (!pExactIDs.isEmpty()) {
				// Keeps only named requirements that also match the lexical query, ranked by their
				// lexical score alone, since a FILTER clause adds no score.
				Query priorityQuery = new BooleanQuery.Builder()
					.add(lexicalQuery, BooleanClause.Occur.MUST)
					.add(exactQuery, BooleanClause.Occur.FILTER)
					.build();
				for (ScoreDoc hit : searcher.search(priorityQuery, pLimit, ordering).scoreDocs) {
					result.add(searcher.doc(hit.doc).get(FIELD_ID));
				}
			}
			// Fills the remaining slots from the plain lexical ranking; the linked set drops
			// repeats and keeps the priority hits in front.
			if (result.size() < pLimit) {
				for (ScoreDoc hit : searcher.search(lexicalQuery, pLimit, ordering).scoreDocs) {
					result.add(searcher.doc(hit.doc).get(FIELD_ID));
					// Example: with pLimit 5, two priority hits and five lexical hits that include
					// both of them, three new ids are added and the loop stops at 5.
					if (result.size() == pLimit) {
						break;
					}
				}
			}
			return new ArrayList<>(result);
		}
	}

	@NonNull
	String highlight(Object pQuery, String pText, String pBeginMark, String pEndMark) {
		assert pQuery instanceof RequirementQuery;
		try {
			Formatter formatter = new SimpleHTMLFormatter(pBeginMark, pEndMark);
			Highlighter highlighter = new Highlighter(formatter, new QueryScorer(((RequirementQuery) pQuery).query()));
			// NullFragmenter treats the whole text as one fragment, and the unlimited character
			// count lets matches be marked up to the end of long texts.
			highlighter.setTextFragmenter(new NullFragmenter());
			highlighter.setMaxDocCharsToAnalyze(Integer.MAX_VALUE);
			// The analyzer must tokenize the way the query was built: case-sensitive for exact
			// phrases, lowercased otherwise. It ignores the field name, so "" is enough.
			String highlighted = highlighter.getBestFragment(
				((RequirementQuery) pQuery).caseSensitive() ? this.caseAnalyzer : this.lucAnalyzer, "", pText);
			// A null fragment means no token matched, so the text is returned unmarked.
			if (highlighted != null) {
				return highlighted;
			}
			if (pText == null) {
				return "";
			}
			return pText;
		} catch (IOException | InvalidTokenOffsetsException e) {
			// On error, return the text without highlights.
			if (pText != null) {
				return pText;
			}
			return "";
		}
	}

	@Nullable
	Object buildQueryObject(@Nullable String pTerm, boolean pExact, @Nullable String pStatusFilter) {
		try {
			Query built;
			// A null or blank term matches every document, so a status filter alone can list by
			// status.
			if (pTerm == null || pTerm.isBlank()) {
				built = new MatchAllDocsQuery();
			} else if (pExact) {
				BooleanQuery.Builder phrase = new BooleanQuery.Builder();
				// In exact mode the whole term must equal the id, with case, or appear as a phrase
				// in a case-preserving field. For example, "Foo bar" is searched as the phrase
				// "Foo bar".
				phrase.add(new BoostQuery(new TermQuery(new Term(FIELD_ID, pTerm)), ID_MATCH_BOOST), BooleanClause.Occur.SHOULD);
				for (String field : List.of(FIELD_TITLE_CASE, FIELD_TEXT_CASE, FIELD_ATTRIBUTES_CASE)) {
					// Escaping and quoting turn the term into one phrase query, so parser syntax
					// characters in it are taken literally.
					phrase.add(new BoostQuery(new QueryParser(field, this.caseAnalyzer).parse('"' + QueryParserBase.escape(pTerm) + '"'),
						FIELD_TITLE_CASE.equals(field) ? TITLE_MATCH_BOOST : 1f), BooleanClause.Occur.SHOULD);
				}
				built = phrase.build();
			} else {
				// Each distinct lowercased token must occur as a substring of some term in the id,
				// title, text or attributes. For example, "login err" needs both "login" and "err"
				// somewhere.
				BooleanQuery.Builder allTerms = new BooleanQuery.Builder();
				Set<String> seen = new HashSet<>();
				try (TokenStream stream = this.lucAnalyzer.tokenStream(FIELD_TEXT, pTerm)) {
					CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
					stream.reset();
					while (stream.incrementToken()) {
						if (!seen.add(term.toString())) {
							continue;
						}
						BooleanQuery.Builder anyField = new BooleanQuery.Builder();
						for (String field : List.of(FIELD_ID_NORMALIZED, FIELD_TITLE, FIELD_TEXT, FIELD_ATTRIBUTES)) {
							anyField.add(new BoostQuery(new WildcardQuery(new Term(field, '*' + term.toString() + '*')),
								FIELD_ID_NORMALIZED.equals(field) ? ID_MATCH_BOOST : FIELD_TITLE.equals(field) ? TITLE_MATCH_BOOST : 1f),
								BooleanClause.Occur.SHOULD);
						}
						allTerms.add(anyField.build(), BooleanClause.Occur.MUST);
					}
					stream.end();
				}
				built = allTerms.build();
			}
			if (pStatusFilter != null && !pStatusFilter.isBlank()) {
				// The filter value is lowercased to match how add() indexes the status name, and
				// FILTER leaves the score unchanged.
				built = new BooleanQuery.Builder()
					.add(built, BooleanClause.Occur.MUST)
					.add(new TermQuery(new Term(FIELD_STATUS, pStatusFilter.toLowerCase(Locale.ROOT))), BooleanClause.Occur.FILTER)
					.build();
			}
			return new RequirementQuery(Objects.requireNonNull(built), pExact);
		} catch (IOException | ParseException e) {
			// When parsing or tokenizing fails there is no query object, and callers receive null.
			return null;
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void open() throws IOException {
		/* The default analyzer is case-insensitive; the *_case fields keep the capitalization for exact searches. */
		this.lucAnalyzer = new RequirementAnalyzer(false);
		this.caseAnalyzer = new RequirementAnalyzer(true);
		// A fresh in-memory directory means that calling open() again starts an empty index.
		this.lucIndex = new ByteBuffersDirectory();
		IndexWriterConfig lucConfig = new IndexWriterConfig(new PerFieldAnalyzerWrapper(this.lucAnalyzer,
			Map.of(FIELD_TITLE_CASE, this.caseAnalyzer, FIELD_TEXT_CASE, this.caseAnalyzer,
				FIELD_ATTRIBUTES_CASE, this.caseAnalyzer)));
		/* BM25 per-clause scores can be summed when the optional clauses are split over several searches. */
		lucConfig.setSimilarity(new BM25Similarity());
		this.lucWriter = new IndexWriter(this.lucIndex, lucConfig);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void add(@NonNull RequirementMutable pReq) {
		// Filtered requirements are refused with an exception rather than indexed.
		if (pReq.getComputed().isFiltered()) {
			throw new IllegalArgumentException("Cannot index filtered requirement: " + pReq.getID());
		}
		Document doc = new Document();
		doc.add(new StringField(FIELD_ID, pReq.getID(), Field.Store.YES));
		doc.add(new SortedDocValuesField(FIELD_ID, new BytesRef(pReq.getID())));
		doc.add(new StringField(FIELD_ID_NORMALIZED, pReq.getID().toLowerCase(Locale.ROOT), Field.Store.NO));
		String title = pReq.getTitle();
		if (title != null) {
			doc.add(new TextField(FIELD_TITLE, title, Field.Store.NO));
			doc.add(new TextField(FIELD_TITLE_CASE, title, Field.Store.NO));
		}
		String text = pReq.getText();
		if (text != null) {
			doc.add(new TextField(FIELD_TEXT, text, Field.Store.NO));
			doc.add(new TextField(FIELD_TEXT_CASE, text, Field.Store.NO));
		}
		// All tag values go into the same multi-valued attributes fields; tag names are not
		// indexed.
		for (String attributeName : pReq.getTags()) {
			String value = pReq.getTagByID(attributeName);
			if (value != null) {
				doc.add(new TextField(FIELD_ATTRIBUTES, value, Field.Store.NO));
				doc.add(new TextField(FIELD_ATTRIBUTES_CASE, value, Field.Store.NO));
			}
		}
		REQSTATUS errorStatus = pReq.getErrorStatus();
		if (errorStatus != null) {
			// Indexed as the lowercased enum name, matching the lowercased filter term in
			// buildQueryObject().
			doc.add(new StringField(FIELD_STATUS, errorStatus.name().toLowerCase(Locale.ROOT), Field.Store.NO));
		}
		try {
			this.lucWriter.addDocument(doc);
		} catch (Exception e) {
			// A failed document is logged and skipped, so add() returns normally and the
			// requirement is then absent from search results.
			staticLOGGER.error("Failed to index {} : {}", pReq.getID(), e.getMessage());
		}
	}
}
