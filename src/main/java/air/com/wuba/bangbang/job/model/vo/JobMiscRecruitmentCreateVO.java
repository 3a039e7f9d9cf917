package air.com.wuba.bangbang.job.model.vo;

/**
 * The created micro-recruitment record: title, tip, content, link and link title, held as an update
 * holds them.
 */
public class JobMiscRecruitmentCreateVO extends JobMiscRecruitmentUpdateVO {
}
