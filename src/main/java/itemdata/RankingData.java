package itemdata;

/**
 * The data of one row of the sales ranking list (SalesRankingItemInfo.data): the ranking result
 * (banner, more recommendations), the category tabs, a good, or the "more goods" entry. Each row
 * view casts it to the class its row type carries.
 */
public interface RankingData {
}
